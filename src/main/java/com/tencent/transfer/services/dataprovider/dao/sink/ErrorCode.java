package com.tencent.transfer.services.dataprovider.dao.sink;

/**
 * Per-item result of a DAO write, as put into the result arrays of syncItems and deleteItems.
 */
public enum ErrorCode {
    TCC_ERR_NONE(0),
    TCC_ERR_DATA_COMMAND_FAILED(1),
    TCC_ERR_DATA_INVALID(2);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }
}
