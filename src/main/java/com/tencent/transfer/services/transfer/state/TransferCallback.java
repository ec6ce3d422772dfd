package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.DataType;

/**
 * Receives transfer events: start, data type change, per-item results, errors, pause, resume and
 * completion.
 */
public interface TransferCallback {
    public void onStarted();

    public void onDataTypeSet(DataType dataType);

    public void onResult(DataType dataType, StateResult data, int sequeceNumber, int dataCount);

    public void onError(DataType dataType, int category, int errorCode, String extraInfo);

    public void onPaused();

    public void onResumed();

    public void onCompleted();
}
