/*
 * Holds a list of items together with a separate count.
 */
package com.tencent.transfer.services.dataprovider.entity;

import java.util.List;

public class DataList {
    private List items;
    private int count;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count is stored as given. It is not derived from items.size() or checked against it, so
     * the two can differ.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
