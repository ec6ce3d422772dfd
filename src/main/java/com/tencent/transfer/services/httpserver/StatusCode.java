/*
 * Result codes of a server start, each with a fixed integer from getCode.
 */
package com.tencent.transfer.services.httpserver;

public enum StatusCode {
    SUCC(0), SOCKET_USED(1), ERROR(2);
    private int code;

    private StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
