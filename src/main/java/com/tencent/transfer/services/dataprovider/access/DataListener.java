/*
 * Callback that receives provider events: the data type, event and result codes, an info object
 * and a message.
 */
package com.tencent.transfer.services.dataprovider.access;

public interface DataListener {
    public void onDataEvent(DataType type, int event, int result, int resultCode, Object info,
                            String message);
}
