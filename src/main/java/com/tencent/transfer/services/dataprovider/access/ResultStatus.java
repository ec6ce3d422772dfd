/*
 * Carries a DataStatus and an int error code for a provider operation.
 */
package com.tencent.transfer.services.dataprovider.access;

public class ResultStatus {
    /**
     * Defaults to success, so a new ResultStatus reports DATA_STATUS_SUCC until setStatus is
     * called.
     */
    private DataStatus status = DataStatus.DATA_STATUS_SUCC;

    private int errorCode;

    public DataStatus getStatus() {
        return status;
    }

    public void setStatus(DataStatus status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
