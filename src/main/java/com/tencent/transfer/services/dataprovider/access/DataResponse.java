/*
 * Extends DataWrapper with a ResultStatus, which stays null until setStatus is called.
 */
package com.tencent.transfer.services.dataprovider.access;

public class DataResponse extends DataWrapper {
    private ResultStatus status;

    public ResultStatus getStatus() {
        return status;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }
}
