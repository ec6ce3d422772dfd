/*
 * Success or failure outcome, with codes 0 and 1 read through getCode.
 */
package com.tencent.transfer.services.dataprovider.entity;

public enum ResultCode {
    SUCC(0), FAIL(1);

    private int code;

    private ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
