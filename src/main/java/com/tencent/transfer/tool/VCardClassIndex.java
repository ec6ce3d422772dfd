/*
 * Five constants carrying fixed ints 0 to 4 in declaration order, returned by getIndex.
 */
package com.tencent.transfer.tool;

public enum VCardClassIndex {
    E_CLASS_INDEX_VCARD4CONTACT(0),
    E_CLASS_INDEX_VCARD4SMS(1),
    E_CLASS_INDEX_VCARD4CALLLOG(2),
    E_CLASS_INDEX_VCARD4BOOKMARK(3),
    E_CLASS_INDEX_VCARD4CALENDAR(4);

    private int index = -1;

    VCardClassIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
