/*
 * Contract for a named, typed set of DataItem records that is read in order through a cursor
 * (reset, getCurrentItem, moveNext, isAtEnd) and summarized by a checksum.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.util.List;

public interface DataSet {
    List getGroups();

    int getChecksum();

    DataItem getCurrentItem();

    String getName();

    DataType getType();

    void addItem(DataItem item);

    boolean isAtEnd();

    boolean isFlagged();

    boolean moveNext();

    boolean reset();

    void setName(String str);

    /** The entity id is the set's name. */
    default String getEntityId() {
        return getName();
    }
}
