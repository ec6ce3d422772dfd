package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.DataType;

/**
 * Receives transfer events: init begin and end, data type change, per-type results, data progress,
 * end request and end confirmation.
 */
public interface TransferCallback {
    public void onStarted();

    public void onDataTypeSet(DataType dataType);

    public void onResult(DataType dataType, StateResult result, int dataCount, int errorCount);

    public void onDataProgress(DataType dataType, int currentIndex, int total, String extra);

    public void onInitEnd();

    public void onEndRequest();

    public void onCompleted();
}
