/*
 * Carries one progress or result event to a TransferCallback. Its fields are private and have no
 * setters, so only the two factories assign them; any field a factory skips keeps its default of 0
 * or null. The short factory serves state and progress events during the transfer, and the long
 * one serves the final ALL_END report with the result code, task list, sync key and memory
 * statistics.
 */
package com.tencent.transfer.services.transfer;

import com.tencent.transfer.services.transfer.memory.TransferMemory;

import java.util.List;

public class TransferResult2 {
    private TransferState state;
    private DataType dataType;
    private int progressIndex;
    private int index;
    private int total;
    private int progress;
    private EngineResult result;
    private String message;
    private String syncKey;
    private int resultCode;
    private String exceptionMessage;
    private TransferMemory statistics;
    private List taskList = null;

    /**
     * Used for in-progress events. resultCode, progressIndex, result, taskList, syncKey,
     * exceptionMessage and statistics are left at 0 or null.
     */
    public static TransferResult2 create(TransferState state, DataType dataType, int progress, int index, int total,
        String message) {
        TransferResult2 transferResult = new TransferResult2();

        transferResult.state = state;
        transferResult.dataType = dataType;

        transferResult.progress = progress;

        transferResult.index = index;
        transferResult.total = total;

        transferResult.message = message;

        return transferResult;
    }

    /**
     * Used for the final report; message is left null. Note the argument order: resultCode and
     * progressIndex come before progress, index and total. taskList and statistics are stored by
     * reference.
     */
    public static TransferResult2 create(TransferState state, DataType dataType, int resultCode, int progressIndex,
        int progress, int index, int total, EngineResult result, String exceptionMessage, List taskList,
        String syncKey, TransferMemory statistics) {
        TransferResult2 transferResult = new TransferResult2();

        transferResult.state = state;
        transferResult.dataType = dataType;

        transferResult.resultCode = resultCode;

        transferResult.progress = progress;

        transferResult.index = index;
        transferResult.total = total;

        transferResult.result = result;

        transferResult.taskList = taskList;

        transferResult.exceptionMessage = exceptionMessage;

        transferResult.progressIndex = progressIndex;
        transferResult.syncKey = syncKey;
        transferResult.statistics = statistics;

        return transferResult;
    }

    public TransferState getState() {
        return state;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getProgress() {
        return progress;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public List getTaskList() {
        return taskList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public EngineResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public TransferMemory getStatistics() {
        return statistics;
    }
}
