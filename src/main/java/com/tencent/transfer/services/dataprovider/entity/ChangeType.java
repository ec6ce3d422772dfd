/*
 * Kinds of change for a record, add, modify or repeat, with int codes 0, 1 and 2.
 */
package com.tencent.transfer.services.dataprovider.entity;

public enum ChangeType {
    ADD(0), MDF(1), REPEAT(2);

    private int code;

    private ChangeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
