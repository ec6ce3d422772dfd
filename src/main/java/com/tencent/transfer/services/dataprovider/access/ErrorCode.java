/*
 * Error codes for data operations, each with an int value. SUCC is 0, and the failure codes start
 * at 30000.
 */
package com.tencent.transfer.services.dataprovider.access;

public enum ErrorCode {
    SUCC(0),
    RECEIVE_DATA_ERROR(30000),
    DATA_TYPE_ERROR(30001),
    UNPACKAGE_ERROR(30002),
    PACKAGE_ERROR(30003),
    ENCRYPT_ERROR(30004),
    DECRYPT_ERROR(30005),
    ZIP_ERROR(30005),
    UNZIP_ERROR(30005),
    READ_DB_ALLID_NULLORZERO(30006),
    EXE_DB_ERROR(30007),
    READ_DB_ERROR(30008),
    PHOTO_ID_ERROR(30009),
    ERROR_NONE(30010),

    ;

    private int code;

    private ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Returns the int given to the constant's constructor; for example, READ_DB_ERROR gives 30008.
     */
    public int getCode() {
        return code;
    }
}
