package com.tencent.transfer.services.transfer.consumer;

/**
 * Result of one command run by a consumer: the result code, the command received from the peer,
 * the sync type it carried, the number of received packets still waiting, and the progress and
 * error reported by the data providers.
 */
public class TransferResult2 {
    public ResultCode resultCode = ResultCode.RET_SUCCESS;
    public Command command;
    public int syncType;
    public int waitingCount;
    public final Progress progress = new Progress();
    public final Error error = new Error();

    public static class Progress {
        public boolean hasProgress;
        public int currentIndex;
        public int total;
        public String extra;
    }

    public static class Error {
        public boolean failed;
        public int code;
        public int subCode;
        public String message;
    }

    /**
     * Clears the per-command fields; the provider error is kept for the end of the run.
     */
    public void reset() {
        resultCode = ResultCode.RET_SUCCESS;
        command = null;
        syncType = 0;
        waitingCount = 0;
        progress.hasProgress = false;
        progress.currentIndex = 0;
        progress.total = 0;
        progress.extra = null;
    }
}
