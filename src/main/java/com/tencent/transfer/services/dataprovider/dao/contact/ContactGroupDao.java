package com.tencent.transfer.services.dataprovider.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;

import java.util.List;

/**
 * Contact group access. Bridges the DataListDao calls of GroupDataProvider to the group
 * operations: all items are the group details, diff items the members of the given groups,
 * update creates groups by name and add puts contacts into groups.
 */
public abstract class ContactGroupDao implements DataListDao {

    public abstract boolean addContactsToGroup(List contactgrouplist);

    public abstract List getGroupDetails();

    public abstract int deleteGroups();

    public abstract List getGroupMembers(List contacts);

    public abstract boolean addGroupsBatch(List grouplist, List groupIdsList);

    @Override
    public List getAllItems() {
        return getGroupDetails();
    }

    @Override
    public boolean addItems(List items) {
        return addContactsToGroup(items);
    }

    @Override
    public boolean updateItems(List srcItems, List desItems) {
        return addGroupsBatch(srcItems, desItems);
    }

    @Override
    public int getCount() {
        List groups = getGroupDetails();
        return groups == null ? 0 : groups.size();
    }

    @Override
    public List getDiffItems(List src) {
        return getGroupMembers(src);
    }
}
