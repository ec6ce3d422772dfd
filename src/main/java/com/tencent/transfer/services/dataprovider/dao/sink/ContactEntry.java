/*
 * Plain holder for one contact field: a label, a value, a sort index and an extra string that can
 * be set but has no getter here.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

public class ContactEntry {
    private int sortIndex;
    private String label;
    private String value;
    private String extra;

    public int getSortIndex() {
        return this.sortIndex;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setSortIndex(int i) {
        this.sortIndex = i;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String field) {
        this.label = field;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String field) {
        this.value = field;
    }

    public void setExtra(String field) {
        this.extra = field;
    }
}
