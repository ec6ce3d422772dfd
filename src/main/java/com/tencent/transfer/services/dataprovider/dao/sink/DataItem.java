/*
 * One record of three text fields, with optional binary data and a mark flag. Data sets join field
 * 2 for their checksums, and the vCard set also uses fields 0 and 1. Equality and hashing look
 * only at fields 0 and 2, and appended text has its NUL characters removed through one shared
 * buffer.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

public class DataItem {
    /**
     * A buffer shared by all instances, guarded by lock, so stripNulls calls are serialized across
     * threads.
     */
    private static final StringBuilder sharedBuffer = new StringBuilder();
    private static final Object lock = new Object();
    /**
     * Field index must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException in set,
     * append and get.
     */
    private StringBuilder[] fields = new StringBuilder[3];
    private byte[] data = null;
    private boolean marked = false;

    public DataItem() {
        this.fields[0] = new StringBuilder();
        this.fields[1] = new StringBuilder();
        this.fields[2] = new StringBuilder();
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when fields 0 and 2 match; field 1, data and marked are ignored,
        // which agrees with hashCode.
        return this == o ? true : o instanceof DataItem ? this.fields[0].toString().equals(((DataItem) o).fields[0].toString()) ? this.fields[2].toString().equals(((DataItem) o).fields[2].toString()) : false : false;
    }

    @Override
    public int hashCode() {
        return this.fields[0].toString().hashCode() + this.fields[2].toString().hashCode();
    }

    public void set(int i, String str) {
        if (str != null) {
            // Replaces the whole field without removing NUL characters, unlike append; a null
            // string leaves the field unchanged.
            this.fields[i].replace(0, this.fields[i].length(), str);
        }
    }

    public void append(int i, String str) {
        if (str != null) {
            // NUL characters are removed first, e.g. "a\0b" appends "ab".
            this.fields[i].append(stripNulls(str));
        }
    }

    /** Same as append. */
    public void append2(int i, String str) {
        append(i, str);
    }

    /** Same as set. */
    public void setValue(int i, String str) {
        set(i, str);
    }

    private static final String stripNulls(String in) {
        String out;
        synchronized (lock) {
            // Cleared at each call because the buffer is shared and still holds the previous
            // result.
            sharedBuffer.delete(0, sharedBuffer.length());
            int len = in.length();
            for (int i = 0; i < len; i++) {
                char c = in.charAt(i);
                if (c != 0) {
                    sharedBuffer.append(c);
                }
            }
            out = sharedBuffer.toString();
        }
        return out;
    }

    public String get(int i) {
        return this.fields[i].toString();
    }

    @Override
    public String toString() {
        // For example, fields "TEL", "CELL", "123" give "TEL;CELL:123\n".
        return this.fields[0].toString() + ";" + this.fields[1].toString() + ":" + this.fields[2].toString() + "\n";
    }

    public boolean isSameValue(DataItem other) {
        // Compares only field 2 after trimming, so " 123 " matches "123".
        return get(2).trim().equals(other.get(2).trim());
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        // Stores the given array reference as is; VCardData reads it for PHOTO items.
        this.data = data;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
