/*
 * Status of a data operation: success, end of data, error or not enough memory.
 */
package com.tencent.transfer.services.dataprovider.access;

public enum DataStatus {
    DATA_STATUS_SUCC(0), DATA_STATUS_END(1), DATA_STATUS_ERROR(2), MEMORY_NOTENOUGH_ERROR(3);

    private int code;

    private DataStatus(int code) {
        this.code = code;
    }
}
