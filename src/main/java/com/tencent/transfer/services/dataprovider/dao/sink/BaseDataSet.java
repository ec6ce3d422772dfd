/*
 * Holds an ordered list of DataItem records with a cursor, and gives every concrete set shared
 * storage, a name and a group list. Subclasses add only the type and the checksum. A reader calls
 * reset to put the cursor at 0, then reads getCurrentItem and calls moveNext until isAtEnd reports
 * that the cursor has passed the last item.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet implements DataSet {
    protected boolean flagged;
    protected List groups;
    /**
     * Cursor index into items, starting at 0; reset puts it back to 0 and moveNext increases it.
     */
    protected Integer position = Integer.valueOf(0);
    protected ArrayList items = new ArrayList();
    protected String name = "";

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String str) {
        this.name = str;
    }

    @Override
    public DataItem getCurrentItem() {
        return isEmpty() ? null : (DataItem) this.items.get(this.position.intValue());
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public boolean moveNext() {
        // Always returns true, even when the cursor moves past the last item, so isAtEnd is the
        // only stopping test.
        Integer num = this.position;
        this.position = Integer.valueOf(num.intValue() + 1);
        return true;
    }

    @Override
    public boolean reset() {
        // On an empty set the cursor is left unchanged and false is returned.
        if (this.items.size() <= 0) {
            return false;
        }
        this.position = Integer.valueOf(0);
        return true;
    }

    @Override
    public void addItem(DataItem item) {
        // Null items are ignored here, while addItems adds whatever the given list holds.
        if (item != null) {
            this.items.add(item);
        }
    }

    public void addItems(ArrayList items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public boolean isEmpty() {
        return this.items.size() <= 0;
    }

    @Override
    public boolean isAtEnd() {
        // True once the cursor reaches the item count, so an empty set is at its end from the
        // start (0 >= 0).
        return this.position.intValue() >= this.items.size();
    }

    @Override
    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public List getGroups() {
        return this.groups;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }
}
