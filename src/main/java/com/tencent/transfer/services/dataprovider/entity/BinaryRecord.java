/*
 * Pairs a string key with a byte-array value and an optional remark.
 */
package com.tencent.transfer.services.dataprovider.entity;

public class BinaryRecord {
    private String key;
    private byte[] value;
    private String remark;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Stores the given array reference without copying, so the caller and this record share its
     * contents. null is accepted.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
