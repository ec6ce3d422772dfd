/*
 * getIndex returns the int written in each constant's declaration, not its ordinal, though here
 * the two coincide.
 */
package com.tencent.transfer.tool;

/**
 * Values 0 to 8, in the same order as DAO_CLASS_NAMES in ClassNameTable.
 */
public enum DaoClassIndex {
    E_CLASS_INDEX_SYSContactDao(0),
    E_CLASS_INDEX_SYSSmsDao(1),
    E_CLASS_INDEX_SYSCallLogDao(2),
    E_CLASS_INDEX_SYSBookMarkDao(3),
    E_CLASS_INDEX_SYSCalendarNewDao(4),
    E_CLASS_INDEX_SYSPHOTODao(5),
    E_CLASS_INDEX_SYSMUSICDao(6),
    E_CLASS_INDEX_SYSVIDEODao(7),
    E_CLASS_INDEX_SYSSOFTWAREDao(8);

    /**
     * -1 is only the initial value; every constructor call overwrites it.
     */
    private int index = -1;

    DaoClassIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
