/*
 * Carries one chunk of a byte payload along with its offset, its length and a file name.
 */
package com.tencent.transfer.services.dataprovider.entity;

public class PacketData {
    private int offset;
    private int length;
    private byte[] data;
    private String fileName;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the array reference passed in, so later changes to the caller's array show here.
     * Offset and length are not checked against the array's size.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
