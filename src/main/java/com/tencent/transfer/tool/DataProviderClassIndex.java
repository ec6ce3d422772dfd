/*
 * Fifteen constants, each carrying a fixed int from 0 to 14 in declaration order. getIndex returns
 * the value written in each declaration, not the ordinal.
 */
package com.tencent.transfer.tool;

public enum DataProviderClassIndex {
    E_CLASS_INDEX_ContactProvider(0),
    E_CLASS_INDEX_GroupProvider(1),
    E_CLASS_INDEX_HeadProvider(2),
    E_CLASS_INDEX_SmsProvider(3),
    E_CLASS_INDEX_CallLogProvider(4),
    E_CLASS_INDEX_BookMarkProvider(5),
    E_CLASS_INDEX_CalendarProvider(6),
    E_CLASS_INDEX_PhotoListProvider(7),
    E_CLASS_INDEX_PhotoProvider(8),
    E_CLASS_INDEX_MusicListProvider(9),
    E_CLASS_INDEX_MusicProvider(10),
    E_CLASS_INDEX_VideoListProvider(11),
    E_CLASS_INDEX_VideoProvider(12),
    E_CLASS_INDEX_SoftwareListProvider(13),
    E_CLASS_INDEX_SoftwareProvider(14);

    /**
     * -1 is only the initial value; every constructor call overwrites it.
     */
    private int index = -1;

    DataProviderClassIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
