/*
 * Reads, creates and deletes contact groups and group memberships through the Android contacts
 * provider. readAllGroups fills two in-memory maps, id to name and name to id, and getGroupName
 * and getGroupId read only those maps, so they return real values only after a read.
 * getGroupDetails turns each live group row into a ContactEntry, and getGroupMembers takes such
 * entries, makes one ContactGroup per entry keyed by its sort index, then fills in members from
 * group_membership data rows. addGroupsBatch and addContactsToGroup write groups and memberships
 * back with batched provider operations, and deleteGroups removes every group row not flagged
 * deleted. Subclasses can change projections, extra insert columns and name normalization through
 * the protected hooks.
 */
package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.util.SparseArray;

import com.tencent.transfer.services.dataprovider.dao.sink.ContactEntry;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactGroup;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemContactGroupDao extends ContactGroupDao {
    /**
     * Taken from the context in the constructor; every query, insert, delete and batch in this
     * class goes through it.
     */
    protected ContentResolver resolver;
    /**
     * Filled by readAllGroups: group _id to title after normalizeGroupName.
     */
    private final SparseArray groupNamesById = new SparseArray();
    /**
     * Inverse of groupNamesById; if two rows normalize to the same name, the later row's id wins
     * here, while both ids still map to that name.
     */
    private final HashMap groupIdsByName = new HashMap();
    private final SparseArray groupTitlesById = new SparseArray();
    private final HashMap groupIdsByTitle = new HashMap();

    // Subclasses may add extra columns to a new group row.
    protected void prepareGroupValues(ContentValues values) {
    }

    public SystemContactGroupDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns the new row id parsed from the URI that insert returns. Returns -2 when insert
     * throws SQLException, returns null, or gives a URI that cannot be parsed. This value is
     * distinct from the -1 that getGroupId uses for an unknown name.
     */
    public long addGroup(String title) {
        Uri result = null;
        long id = -2;

        ContentValues cv = new ContentValues();
        cv.put(Groups.TITLE, title);
        // Runs after the title is put, so a subclass that writes the title column replaces the
        // given title.
        prepareGroupValues(cv);
        try {
            result = resolver.insert(Groups.CONTENT_URI, cv);
        } catch (SQLException e) {
            PLog.error("SYSContactGroupDaoV2", "addGroup(), " + e.toString());
        }
        if (result != null) {
            try {
                id = ContentUris.parseId(result);
            } catch (Exception e2) {
                PLog.error("SYSContactGroupDaoV2", "addGroup(), " + e2.toString());
            }
        }
        return id;
    }

    public void loadGroups() {
        readAllGroups();
    }

    /**
     * Both maps are cleared before reading, so groups removed since the last read disappear from
     * lookups. Example: rows (3, "Family") and (7, "Work") give groupNamesById {3: "Family", 7:
     * "Work"} and groupIdsByName {"Family": 3, "Work": 7}.
     */
    public void readAllGroups() {
        if (this.groupNamesById != null && this.groupIdsByName != null) {
            this.groupNamesById.clear();
            this.groupIdsByName.clear();
            Cursor c = null;
            try {
                c = queryGroupIdAndTitle();
                if (c == null) {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e) {
                            PLog.error("SYSContactGroupDaoV2", "readAllGroups() close " + e.toString());
                        }
                    }
                } else if (c.moveToFirst()) {
                    do {
                        // Column positions 0 and 1 rely on the projection order in
                        // queryGroupIdAndTitle; an override must keep _id first and title second.
                        int id = c.getInt(0);
                        String name = normalizeGroupName(c.getString(1));
                        this.groupNamesById.put(id, name);
                        this.groupIdsByName.put(name, Integer.valueOf(id));
                    } while (c.moveToNext());
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e3) {
                        PLog.error("SYSContactGroupDaoV2", "readAllGroups() close " + e3.toString());
                    }
                }
            } catch (Exception e4) {
                // An error part way through is only logged, so the maps keep the rows read before
                // the failure.
                PLog.error("SYSContactGroupDaoV2", "readAllGroups(), " + e4.toString());
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e32) {
                        PLog.error("SYSContactGroupDaoV2", "readAllGroups() close " + e32.toString());
                    }
                }
            } catch (Throwable th) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e42) {
                        PLog.error("SYSContactGroupDaoV2", "readAllGroups() close " + e42.toString());
                    }
                }
                throw th;
            }
        }
    }

    protected Cursor queryGroupIdAndTitle() {
        // The deleted=0 selection leaves out groups that are flagged for deletion but not yet
        // removed.
        return this.resolver.query(Groups.CONTENT_URI, new String[]{"_id", "title"}, "deleted=0", null, null);
    }

    // Subclasses may map group titles; returns the title unchanged by default.
    protected String normalizeGroupName(String name) {
        return name;
    }

    /**
     * null for an unknown id or before readAllGroups has run.
     */
    public String getGroupName(int id) {
        return this.groupNamesById == null ? null : (String) this.groupNamesById.get(id);
    }

    /**
     * The name is normalized the same way readAllGroups stores keys. Returns -1 for an unknown
     * name or before readAllGroups has run.
     */
    public int getGroupId(String name) {
        int result = -1;
        // The name goes through the same normalization used for the keys in readAllGroups, so a
        // lookup by a raw title finds a normalized key.
        String normName = normalizeGroupName(name);
        if (this.groupIdsByName == null) {
            return result;
        }
        Integer i = (Integer) this.groupIdsByName.get(normName);
        return i == null ? result : i.intValue();
    }

    @Override
    public boolean addContactsToGroup(List contactgrouplist) {
        boolean success = true;
        if (contactgrouplist != null && contactgrouplist.size() != 0) {
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList();
                Iterator it = contactgrouplist.iterator();
                int i = 0;
                while (it.hasNext()) {
                    ContactGroup group = (ContactGroup) it.next();
                    String groupid = group.getGroupId();
                    List members = group.getMembers();
                    if (!(members == null || groupid == null)) {
                        Iterator it2 = members.iterator();
                        while (it2.hasNext()) {
                            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue("mimetype", "vnd.android.cursor.item/group_membership").withValue("data1", groupid).withValue("raw_contact_id", (String) it2.next()).build());
                            i++;
                            // Apply in chunks of 499 operations.
                            if (i == 499) {
                                this.resolver.applyBatch("com.android.contacts", operations);
                                operations.clear();
                                i = 0;
                            }
                        }
                    }
                }
                // Applies the remainder that did not fill a whole chunk; skipped when the count
                // landed exactly on a multiple of 499.
                if (operations.size() != 0) {
                    this.resolver.applyBatch("com.android.contacts", operations);
                }
            } catch (Exception e) {
                success = false;
                PLog.error("SYSContactGroupDaoV2", "addContactsToGroup(), " + e.toString());
            }
        }
        return success;
    }

    @Override
    public List getGroupDetails() {
        List<ContactEntry> groupDetails = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = queryGroupDetails();
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    String accountName = cursor.getString(2);
                    String accountType = cursor.getString(3);
                    if (title != null) {
                        ContactEntry groupDetail = new ContactEntry();
                        groupDetail.setValue(accountName);
                        groupDetail.setExtra(accountType);
                        groupDetail.setLabel(title);
                        groupDetail.setSortIndex(id);
                        groupDetails.add(groupDetail);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            PLog.error("SYSContactGroupDaoV2", "getGroupDetails(), " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return groupDetails;
    }

    protected Cursor queryGroupDetails() {
        // The projection order must match the positions 0 to 3 read in getGroupDetails.
        return this.resolver.query(Groups.CONTENT_URI, new String[]{"_id", "title", "account_name", "account_type"}, "deleted==0", null, null);
    }

    @Override
    public int deleteGroups() {
        int result = 0;
        if (this.resolver != null) {
            String[] ids = getGroupIds();
            if (ids == null) {
                result = -1;
            } else {
                int len = ids.length;
                if (len > 0) {
                    // Builds one placeholder per id and passes the ids as bind arguments. For
                    // three ids the selection is "_id IN(?,?,?)" with args {"3","7","9"}.
                    StringBuilder sb = new StringBuilder((len * 2) + 8);
                    sb.append("_id IN(");
                    for (int i = 0; i < ids.length; i++) {
                        if (i != 0) {
                            sb.append(',');
                        }
                        sb.append('?');
                    }
                    sb.append(')');
                    try {
                        result = this.resolver.delete(Groups.CONTENT_URI, sb.toString(), ids);
                    } catch (Exception ex) {
                        PLog.errorWithThrowable("SYSContactGroupDaoV2", ex);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null only when the cursor is null. With no rows it returns an empty array. On an
     * exception it returns the ids read before the failure, because the list already exists by
     * then. Ids are decimal strings so they can be used directly as selection arguments.
     */
    private String[] getGroupIds() {
        String[] result = null;
        List ids = null;
        Cursor cursor = null;
        try {
            cursor = queryGroupIds();
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return result;
            }
            ids = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    ids.add(String.valueOf(cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            try {
                PLog.errorWithThrowable("SYSContactGroupDaoV2", ex);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
        if (ids != null) {
            result = (String[]) ids.toArray(new String[0]);
        }
        return result;
    }

    protected Cursor queryGroupIds() {
        return this.resolver.query(Groups.CONTENT_URI, new String[]{"_id"}, "deleted=0", null, null);
    }

    @Override
    public List getGroupMembers(List contacts) {
        if (contacts == null || contacts.size() == 0) {
            return null;
        }
        List<ContactGroup> groupMembers = new ArrayList();
        Map<Integer, ContactGroup> groupMap = new HashMap();
        for (ContactEntry contact : (List<ContactEntry>) contacts) {
            ContactGroup group = new ContactGroup();
            group.setGroupId(String.valueOf(contact.getSortIndex()));
            appendGroupMember(groupMembers, groupMap, group, contact, normalizeGroupName(contact.getLabel()));
        }
        Cursor c = null;
        try {
            c = this.resolver.query(Data.CONTENT_URI, new String[]{"raw_contact_id", "data1"}, "mimetype =? ", new String[]{"vnd.android.cursor.item/group_membership"}, null);
            if (c == null) {
                if (c != null) {
                    c.close();
                }
                return null;
            }
            if (c.moveToFirst()) {
                do {
                    int contactId = c.getInt(0);
                    // data1 holds the group row id and is read as an int here to match the Integer
                    // keys put by appendGroupMember.
                    ContactGroup group = (ContactGroup) groupMap.get(Integer.valueOf(c.getInt(1)));
                    if (group != null) {
                        // The member list is created on the first matching row. Groups with no
                        // matching rows get no members set here.
                        List<String> ids = group.getMembers();
                        if (ids != null) {
                            ids.add(String.valueOf(contactId));
                        } else {
                            ids = new ArrayList();
                            ids.add(String.valueOf(contactId));
                            group.setMembers(ids);
                        }
                    }
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            return groupMembers;
        } catch (Exception ex) {
            try {
                PLog.errorWithThrowable("SYSContactGroupDaoV2", ex);
            } catch (Throwable th) {
                if (c != null) {
                    c.close();
                }
                throw th;
            }
            if (c != null) {
                c.close();
            }
            return groupMembers;
        } catch (Throwable th3) {
            if (c != null) {
                c.close();
            }
            throw th3;
        }
    }

    /**
     * Keyed by sort index, which getGroupDetails fills with the group _id. If two contacts share
     * a sort index, the later one replaces the map entry and the earlier group stays in the list
     * with no members.
     */
    protected void appendGroupMember(List groupMembers, Map map, ContactGroup group, ContactEntry contact, String normGroupName) {
        group.setGroupName(normGroupName);
        groupMembers.add(group);
        map.put(Integer.valueOf(contact.getSortIndex()), group);
    }

    @Override
    public boolean addGroupsBatch(List grouplist, List groupIdsList) {
        if (grouplist == null || grouplist.size() == 0) {
            return true;
        }
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (String entry : (List<String>) grouplist) {
                if (entry != null) {
                    ContentValues values = new ContentValues();
                    values.put(Groups.TITLE, entry);
                    // Batch-created groups are marked visible. addGroup does not set this column.
                    values.put("group_visible", Integer.valueOf(1));
                    prepareGroupValues(values);
                    operations.add(ContentProviderOperation.newInsert(Groups.CONTENT_URI).withValues(values).build());
                }
            }
            ContentProviderResult[] result = this.resolver.applyBatch("com.android.contacts", operations);
            if (result != null) {
                // Pairs each title, in insert order, with a group id string added to
                // groupIdsList, or null when the title is null or its result has no URI.
                int r = 0;
                for (String entry : (List<String>) grouplist) {
                    // r advances only for non-null titles because null titles added no operation.
                    // For titles ["A", null, "B"] the results hold two entries, and groupIdsList
                    // receives the id for A, then null, then the id for B.
                    Uri uri = entry != null ? result[r++].uri : null;
                    groupIdsList.add(uri != null ? String.valueOf(ContentUris.parseId(uri)) : null);
                }
            }
        } catch (RemoteException e) {
            PLog.error("SYSContactGroupDaoV2", "add batch: applyBatch RemoteException=" + e.toString());
        } catch (OperationApplicationException e2) {
            PLog.error("SYSContactGroupDaoV2", "add batch: applyBatch OperationApplicationException=" + e2.toString());
        } catch (Exception e3) {
            PLog.error("SYSContactGroupDaoV2", "add batch: applyBatch Exception=" + e3.toString());
        } catch (Throwable e4) {
            PLog.error("SYSContactGroupDaoV2", "add(), " + e4.toString());
        }
        return true;
    }
}
