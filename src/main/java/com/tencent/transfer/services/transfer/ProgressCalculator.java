/*
 * Turns transfer states into a 0–100 progress value, keeping the last value and the data-begin
 * base in static fields shared by every caller in the process. Fixed points are 1 for INIT, 2 for
 * INIT_END, 7 for DATA_BEGIN, 97 for DATA_END, 98 for SYNCEND and 99 for SYNCEND_CONFIRM. ALL_END
 * gives 100, or repeats the last value when the result is cancelled, and ALL_BEGIN gives 0.
 */
package com.tencent.transfer.services.transfer;

import com.tencent.wscl.common.PLog;

public class ProgressCalculator {

    /**
     * Overwritten by every calculate call, so ALL_BEGIN resets it to 0.
     */
    private static int lastProgress = 0;
    private static int baseProgress = 0;

    // 计算外部进度
    public static int calculate(TransferState state, EngineResult result, DataType dataType, int index, int total,
        boolean isMultiTask) {
        int progress = 0;
        PLog.info("TransferProgress", "TransferProgress " + "state = " + state + " dataType = " + dataType
            + " currentIndex = " + index + " total = " + total);
        switch (state) {
            case ETSTATE_INIT:

                progress = 1;
                break;

            case ETSTATE_INIT_END:

                progress = 2;
                break;

            case ETSTATE_DATA_BEGIN:
                progress = dataBeginProgress(dataType);

                break;

            case ETSTATE_DATA_TRANSFERING:
                progress = transferringProgress(dataType, index, total, isMultiTask);
                break;

            case ETSTATE_DATA_END:
                progress = dataEndProgress(dataType);
                break;

            case ETSTATE_SYNCEND:

                progress = 98;
                break;

            case ETSTATE_SYNCEND_CONFIRM:

                progress = 99;
                break;

            case ETState_ALL_END:

                // On cancel, the bar keeps its last value instead of jumping to 100.
                if (result == EngineResult.ETRANSENGINE_CANCEL) {
                    progress = lastProgress;
                    break;
                }

                progress = 100;
                break;

            case ETState_ALL_BEGIN:
            default:
                break;

        }

        lastProgress = progress;

        return progress;
    }

    /**
     * Always returns 7 and stores it as the base; neither dataType nor the lastProgress check
     * changes the result.
     */
    private static int dataBeginProgress(DataType dataType) {
        int progress = 0;
        if (lastProgress == 2) {

        }

        progress = 7;
        baseProgress = progress;
        return progress;
    }

    private static int getBaseProgress() {

        return baseProgress;
    }

    private static int dataEndProgress(DataType dataType) {
        int progress = 97;

        return progress;
    }

    /**
     * Scales between the base and 96. With base 7, index 5 and total 10, this gives 89*5/10 + 7 =
     * 44 + 7 = 51 in integer math. A total of 0 repeats the last value, and isMultiTask is not
     * used.
     */
    private static int transferringProgress(DataType dataType, int currentIndex, int total, boolean isMultiTask) {
        int progress = 100;

        if (total == 0) {
            return lastProgress;
        }

        progress =
            ((dataEndProgress(dataType) - getBaseProgress() - 1) * currentIndex / total + getBaseProgress());

        if (progress > 100) {
            return 100;
        } else if (progress < 0) {
            return 0;
        } else {
            return progress;
        }
    }
}
