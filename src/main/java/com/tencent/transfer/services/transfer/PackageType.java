package com.tencent.transfer.services.transfer;

/**
 * Return codes of a transfer run, shown to the user through ErrorMessages.
 */
public enum PackageType {
    SUCC(0),
    CANCEL(1),
    ERROR(4),
    NET_ERROR_TIMEOUT(10000),
    NET_ERROR_SOCKET_CLOSE(10001),
    NET_ERROR_SOCKET_UNREACHABLE(10002),
    ENGIN_EXCEPTTION(19000);

    private final int code;

    PackageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
