/*
 * Times each data type's transfer phase in milliseconds and keeps those times in static state
 * shared by every caller. State changes must arrive in order: an all-begin clears old timings, a
 * data-begin stamps the start, and a data-end stores the elapsed time under its data type.
 * applyDurations then copies the stored times onto handler nodes.
 */
package com.tencent.transfer.services.transfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 转移的时间跟踪器
 */
public class TransferTimeTracker
{
    /**
     * Holds only the latest data-begin stamp, so a second begin before the matching end overwrites
     * the first.
     */
    private static long lastStartTime = 0; //!<用于记录过程中的时间，具体记录哪一段由当前是哪个状态决定
    private static Map<DataType,Long> durations = new HashMap<DataType, Long>();

    /**
     *
     * @param currentState 当前要转移到的状态
     * @return 是否是错误状态
     */
    public static int onStateChanged(TransferState currentState,DataType currentDataType)
    {
        switch (currentState) {
            case ETState_ALL_BEGIN:
                durations.clear();
                break;
            case ETSTATE_DATA_BEGIN:
                lastStartTime = System.currentTimeMillis();
                break;
            case ETSTATE_DATA_END:
                // Example: a begin at 1000 ms and an end at 1250 ms stores 250. A zero or negative
                // gap stores nothing, and a repeated data type replaces its earlier time.
                long duration = System.currentTimeMillis() - lastStartTime;
                if (duration > 0) {
                    durations.put(currentDataType, duration);
                }
                break;
            default:
                break;
        }
        // Returns 0 on every path, whatever the state.
        return 0;
    }

    public static void applyDurations(List<ProcedureHandler> list){
        if (list != null) {
            for (ProcedureHandler node : list) {
                Long duration = durations.get(node.dataType);
                // A node whose type has no recorded phase gets 0 rather than keeping an earlier
                // time.
                if (duration == null){
                    node.time = 0;
                }else{
                    node.time = duration.longValue();
                }
            }
        }
    }
}
