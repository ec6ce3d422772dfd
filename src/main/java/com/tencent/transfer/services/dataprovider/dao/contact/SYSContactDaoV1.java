/*
 * Reads and writes phone contacts through the legacy Contacts provider tables: People, Phones,
 * ContactMethods, Organizations, GroupMembership, Groups and Photos. loadList without keys returns
 * person ids; with keys it reads each person through readPerson into a ContactData of vCard-style
 * items. syncItems inserts a People row and then one child row per item through insertDataItem.
 * deleteItems updates an existing People row, deletes its child rows and inserts them again.
 * Writes share the mValue, defaultValues and imProtocol fields, so each person's values are
 * rebuilt from scratch before its insert or update.
 */
package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.GroupMembership;
import android.provider.Contacts.Groups;
import android.provider.Contacts.Organizations;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.text.TextUtils;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
import com.tencent.transfer.services.dataprovider.dao.sink.PhotoEntry;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts through the old Contacts.People API (below SDK 5). Records are ContactData named by the
 * person id, with items N, TEL, EMAIL, ADR, X-TC-IM, ORG, TITLE, NOTE, CATEGORIES and X-FOCUS.
 */
public class SYSContactDaoV1 extends SYSContactDao {
    private static final String TAG = "SYSContactDaoV1";

    protected Context context;
    /**
     * contentResolver and resolver point to the same resolver; subclasses may use either.
     */
    protected ContentResolver contentResolver;
    protected ContentResolver resolver;
    /**
     * Order of the id listing from queryAllContactCursor; subclasses may replace it.
     */
    protected String sortOrder = People._ID;
    /** Extra columns of a new group. */
    protected Map groupValues = new HashMap();
    /** Columns of the person being written. */
    protected ContentValues mValue = new ContentValues();
    /** Columns every new person gets. */
    protected ContentValues defaultValues = new ContentValues();
    /**
     * Protocol number of the IM item being written; insertDataItem sets it just before
     * putImProtocol reads it, and a negative value means a custom protocol.
     */
    private int imProtocol = -1;

    /** A null context, as device DAOs pass, means the application context. */
    protected SYSContactDaoV1(Context context) {
        this.context = context != null ? context : AppContextHolder.context;
        this.contentResolver = this.context.getContentResolver();
        // Both resolver fields get the same object, so a subclass that reads either one sees the
        // same provider.
        this.resolver = this.contentResolver;
    }

    // ------------------------------------------------------------------ ids and count

    @Override
    public List loadList(List keysToLoad, boolean back) {
        // With keys, the result is a list of ContactData records rather than ids, so the element
        // type depends on the argument.
        if (keysToLoad != null) {
            return queryContacts(keysToLoad, FilterType.FILTER_ALL);
        }
        // Without keys, the result is the id strings of every person the cursor lists.
        ArrayList ids = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = getAllEntityId();
            addIdsFromCursor(ids, cursor);
        } catch (Throwable e) {
            // A failed query is only logged, so the caller gets whatever ids were collected,
            // possibly none.
            PLog.e(TAG, "loadList() " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    protected Cursor getAllEntityId() {
        return queryAllContactCursor();
    }

    /** People with _ID and _sync_account, in sortOrder. */
    protected Cursor queryAllContactCursor() {
        // _sync_account is fetched, but the id collection only reads _ID.
        return contentResolver.query(People.CONTENT_URI, new String[] {People._ID, "_sync_account"}, null, null, sortOrder);
    }

    protected void addIdsFromCursor(ArrayList ids, Cursor cursor) {
        collectPhoneIds(ids, cursor);
    }

    /** Adds the _ID of every row of the cursor. */
    protected void collectPhoneIds(ArrayList entityIds, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        int index = cursor.getColumnIndex(People._ID);
        // moveToFirst returns false on an empty cursor, so nothing is added; otherwise every row's
        // _ID is added as a string.
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            entityIds.add(cursor.getString(index));
        }
    }

    protected Cursor queryNumber() {
        // Open cursor over the _ID of every person, unsorted and unfiltered; the caller closes it.
        return queryPhoneContactCursor();
    }

    protected Cursor queryPhoneContactCursor() {
        return contentResolver.query(People.CONTENT_URI, new String[] {People._ID}, null, null, null);
    }

    // ------------------------------------------------------------------ read

    @Override
    public List queryContacts(List ids, FilterType filter) {
        // Ids that are missing or fail to read are skipped, so the result can be shorter than ids
        // and its positions need not match them.
        List result = new ArrayList();
        if (ids == null) {
            return result;
        }
        boolean onlyName = filter == FilterType.FILTER_CONTACT_ONLY_DISPLAY_NAME;
        for (Object id : ids) {
            ContactData contact = readPerson((String) id, onlyName);
            if (contact != null) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Reads the person and its child tables into one ContactData, or returns null when the person
     * is missing or any query throws.
     */
    private ContactData readPerson(String id, boolean onlyName) {
        Cursor c = null;
        try {
            c = contentResolver.query(Uri.withAppendedPath(People.CONTENT_URI, id), new String[] {People.NAME, People.NOTES, People.STARRED},
                    null, null, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            ContactData contact = new ContactData();
            contact.setName(id);
            // The whole NAME goes into the family-name field of N: "Ann Lee" gives "Ann Lee;;;;",
            // and a null name gives ";;;;".
            contact.addItem(item("N", "", c.getString(0) == null ? ";;;;" : c.getString(0) + ";;;;"));
            // The display-name filter stops here, after the N item.
            if (onlyName) {
                return contact;
            }
            if (!TextUtils.isEmpty(c.getString(1))) {
                contact.addItem(item("NOTE", "", c.getString(1)));
            }
            if (c.getInt(2) == 1) {
                contact.addItem(item("X-FOCUS", "", "1"));
            }
            // Each cursor is closed before c is reassigned, because the finally block only closes
            // the last one.
            c.close();
            c = contentResolver.query(Phones.CONTENT_URI, new String[] {Phones.NUMBER, Phones.TYPE}, Phones.PERSON_ID + "=?", new String[] {id}, null);
            while (c != null && c.moveToNext()) {
                int type = c.getInt(1);
                // Mobile maps to CELL, home to HOME and work to WORK; every other phone type
                // becomes VOICE.
                contact.addItem(item("TEL", type == Phones.TYPE_MOBILE ? "CELL" : type == Phones.TYPE_HOME ? "HOME"
                        : type == Phones.TYPE_WORK ? "WORK" : "VOICE", c.getString(0)));
            }
            c.close();
            c = contentResolver.query(ContactMethods.CONTENT_URI, new String[] {ContactMethods.KIND, ContactMethods.DATA, ContactMethods.AUX_DATA},
                    ContactMethods.PERSON_ID + "=?", new String[] {id}, null);
            while (c != null && c.moveToNext()) {
                int kind = c.getInt(0);
                // Only the email, postal and IM kinds become items; rows of any other kind are
                // ignored.
                if (kind == Contacts.KIND_EMAIL) {
                    contact.addItem(item("EMAIL", "INTERNET", c.getString(1)));
                } else if (kind == Contacts.KIND_POSTAL) {
                    // The postal text is kept whole as the street field: "1 Main St" gives ";;1
                    // Main St;;;;".
                    contact.addItem(item("ADR", "", ";;" + c.getString(1) + ";;;;"));
                } else if (kind == Contacts.KIND_IM) {
                    DataItem im = item("X-TC-IM", "", c.getString(1));
                    // decodeImProtocol gives an Integer for a predefined protocol and a String for
                    // a custom one; the custom case passes -1, so no protocol name is set.
                    Object protocol = ContactMethods.decodeImProtocol(c.getString(2));
                    bindImProtocol(protocol instanceof Integer ? ((Integer) protocol).intValue() : -1, im);
                    contact.addItem(im);
                }
            }
            c.close();
            c = contentResolver.query(Organizations.CONTENT_URI, new String[] {Organizations.COMPANY, Organizations.TITLE},
                    Organizations.PERSON_ID + "=?", new String[] {id}, null);
            while (c != null && c.moveToNext()) {
                // Company and title each give their own item, and only when non-empty.
                if (!TextUtils.isEmpty(c.getString(0))) {
                    contact.addItem(item("ORG", "", c.getString(0)));
                }
                if (!TextUtils.isEmpty(c.getString(1))) {
                    contact.addItem(item("TITLE", "", c.getString(1)));
                }
            }
            c.close();
            c = contentResolver.query(GroupMembership.CONTENT_URI, new String[] {GroupMembership.NAME}, GroupMembership.PERSON_ID + "=?",
                    new String[] {id}, null);
            // Each named group membership gives one CATEGORIES item.
            while (c != null && c.moveToNext()) {
                if (!TextUtils.isEmpty(c.getString(0))) {
                    contact.addItem(item("CATEGORIES", "", c.getString(0)));
                }
            }
            return contact;
        } catch (Throwable e) {
            PLog.e(TAG, "readPerson() " + e.toString());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Sets the protocol name of an IM item from the platform's protocol number. */
    protected void bindImProtocol(int protocol, DataItem dataItem) {
        // A protocol outside the imProtocols range leaves the item's type field as it was.
        if (protocol >= 0 && protocol < imProtocols.length) {
            dataItem.set(1, imProtocols[protocol]);
        }
    }

    // ------------------------------------------------------------------ write

    @Override
    public boolean syncItems(List items, List keysToLoad, int[] fails) {
        // fails needs at least items.size() slots; it gets one code per item.
        if (items == null) {
            return true;
        }
        // Default columns are rebuilt once per call through the putBlurDefaults hook, then copied
        // into every person.
        defaultValues.clear();
        putBlurDefaults();
        boolean ret = true;
        for (int i = 0; i < items.size(); i++) {
            String id = null;
            try {
                // A null item, or any exception while writing, leaves id null, and the item counts
                // as failed.
                id = items.get(i) == null ? null : addPerson((DataSet) items.get(i));
            } catch (Throwable e) {
                PLog.e(TAG, "syncItems() " + e.toString());
            }
            if (keysToLoad != null) {
                // keysToLoad gets one entry per item, null on failure, so its positions stay
                // aligned with items.
                keysToLoad.add(id);
            }
            fails[i] = id != null ? ErrorCode.TCC_ERR_NONE.getCode() : ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode();
            // The result is false if any single item failed.
            ret &= id != null;
        }
        return ret;
    }

    /** Every new person gets these columns; none by default. */
    protected void putBlurDefaults() {
    }

    /**
     * Returns the new person id as a string, or null when the People insert returns no uri.
     */
    private String addPerson(DataSet ds) {
        mValue.clear();
        // The order matters here: defaults first, then account columns from the hook, then the
        // record's own name, note and starred values, which override them.
        mValue.putAll(defaultValues);
        setPhoneAccountFilter();
        List<DataItem> items = putPersonValues(ds);
        // The People row is inserted first, because child rows are written under its uri.
        Uri person = contentResolver.insert(People.CONTENT_URI, mValue);
        if (person == null) {
            return null;
        }
        // An exception from a child insert propagates to syncItems, which then reports the item as
        // failed even though the People row exists.
        for (DataItem d : items) {
            insertDataItem(person, d);
        }
        return String.valueOf(ContentUris.parseId(person));
    }

    /** Fills mValue with name, note and starred of the record and returns its items. */
    private List<DataItem> putPersonValues(DataSet ds) {
        // Every non-null item is returned, including N, FN, NOTE and X-FOCUS, which insertDataItem
        // then ignores.
        List<DataItem> items = new ArrayList<DataItem>();
        String fn = null;
        String n = null;
        // reset returns false for an empty record, so the loop body never runs.
        for (boolean more = ds.reset(); more && !ds.isAtEnd(); ds.moveNext()) {
            DataItem d = ds.getCurrentItem();
            if (d == null) {
                continue;
            }
            items.add(d);
            if ("FN".equals(d.get(0))) {
                fn = d.get(2);
            } else if ("N".equals(d.get(0))) {
                n = d.get(2);
            } else if ("NOTE".equals(d.get(0))) {
                mValue.put(People.NOTES, d.get(2));
            } else if ("X-FOCUS".equals(d.get(0))) {
                mValue.put(People.STARRED, "1".equals(d.get(2)) ? 1 : 0);
            }
        }
        // FN wins over N; without FN, the N value goes through VCardUtils.reorderName.
        mValue.put(People.NAME, !TextUtils.isEmpty(fn) ? fn : VCardUtils.reorderName(n));
        return items;
    }

    protected void setPhoneAccountFilter() {
        setPhoneAccountDefault();
    }

    /** Account columns of a new person; none by default. */
    protected void setPhoneAccountDefault() {
    }

    /** Writes one item of the person at the given uri. */
    protected void insertDataItem(Uri uri, DataItem dataitem) {
        // Keys other than TEL, EMAIL, ADR, X-TC-IM, ORG, TITLE and CATEGORIES write nothing.
        String key = dataitem.get(0);
        String type = dataitem.get(1).toUpperCase();
        String value = dataitem.get(2);
        ContentValues cv = new ContentValues();
        if ("TEL".equals(key)) {
            cv.put(Phones.NUMBER, value);
            // Types are matched by substring in the order CELL, HOME, WORK: "WORK;CELL" becomes
            // mobile, "HOME;FAX" becomes home, and anything else becomes other.
            cv.put(Phones.TYPE, type.contains("CELL") ? Phones.TYPE_MOBILE : type.contains("HOME") ? Phones.TYPE_HOME
                    : type.contains("WORK") ? Phones.TYPE_WORK : Phones.TYPE_OTHER);
            contentResolver.insert(Uri.withAppendedPath(uri, People.Phones.CONTENT_DIRECTORY), cv);
        } else if ("EMAIL".equals(key) || "ADR".equals(key) || "X-TC-IM".equals(key)) {
            cv.put(ContactMethods.KIND, "EMAIL".equals(key) ? Contacts.KIND_EMAIL : "ADR".equals(key) ? Contacts.KIND_POSTAL : Contacts.KIND_IM);
            // Address separators become spaces and the ends are trimmed: ";;1 Main St;;;;" gives
            // "1 Main St".
            cv.put(ContactMethods.DATA, "ADR".equals(key) ? value.replace(';', ' ').trim() : value);
            cv.put(ContactMethods.TYPE, ContactMethods.TYPE_OTHER);
            if ("X-TC-IM".equals(key)) {
                // The field has to be set before putImProtocol, which reads it instead of a
                // parameter.
                imProtocol = imProtocolOf(dataitem.get(1));
                putImProtocol(cv);
            }
            contentResolver.insert(Uri.withAppendedPath(uri, People.ContactMethods.CONTENT_DIRECTORY), cv);
        } else if ("ORG".equals(key) || "TITLE".equals(key)) {
            // ORG and TITLE items each insert a separate organization row.
            cv.put("ORG".equals(key) ? Organizations.COMPANY : Organizations.TITLE, value);
            cv.put(Organizations.TYPE, Organizations.TYPE_WORK);
            contentResolver.insert(Uri.withAppendedPath(uri, Organizations.CONTENT_DIRECTORY), cv);
        } else if ("CATEGORIES".equals(key)) {
            // A CATEGORIES value can list several groups separated by commas; blank names are
            // skipped and each name is trimmed.
            for (String name : value.split(",")) {
                if (name.trim().length() > 0) {
                    addToGroup(uri, name.trim());
                }
            }
        }
    }

    /** Protocol of an IM row; the one of the item being written by default. */
    protected void putImProtocol(ContentValues contentValues) {
        // A negative protocol is stored as a custom protocol with an empty name.
        contentValues.put(ContactMethods.AUX_DATA, imProtocol >= 0 ? ContactMethods.encodePredefinedImProtocol(imProtocol)
                : ContactMethods.encodeCustomImProtocol(""));
    }

    /**
     * Adds the person to the group with exactly this name, creating the group when no row matches;
     * if that insert fails, no membership is added.
     */
    private void addToGroup(Uri person, String name) {
        long groupId = -1;
        Cursor c = contentResolver.query(Groups.CONTENT_URI, new String[] {Groups._ID}, Groups.NAME + "=?", new String[] {name}, null);
        try {
            if (c != null && c.moveToFirst()) {
                groupId = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (groupId < 0) {
            initGroupValues();
            ContentValues cv = new ContentValues();
            cv.put(Groups.NAME, name);
            for (Object e : groupValues.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                // Extra group columns from the hook are stored as strings, whatever their type.
                cv.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            Uri group = contentResolver.insert(Groups.CONTENT_URI, cv);
            groupId = group == null ? -1 : ContentUris.parseId(group);
        }
        if (groupId >= 0) {
            People.addToGroup(contentResolver, ContentUris.parseId(person), groupId);
        }
    }

    protected void initGroupValues() {
        // Cleared before each fill, so values from one group do not carry over to the next.
        groupValues.clear();
        fillGroupValues();
    }

    /** Extra columns of a new group; none by default. */
    protected void fillGroupValues() {
    }

    /** Rewrites each stored person named by a record with the record's content. */
    @Override
    public boolean deleteItems(List items, int[] fails) {
        // items must not be null. Each record's name is the person id; the update count shows
        // whether that person exists before its child rows are replaced.
        boolean ret = true;
        for (int i = 0; i < items.size(); i++) {
            DataSet ds = (DataSet) items.get(i);
            boolean ok = false;
            try {
                if (ds != null) {
                    Uri person = Uri.withAppendedPath(People.CONTENT_URI, ds.getName());
                    // Unlike addPerson, no default or account columns are added here, so only
                    // name, note and starred change.
                    mValue.clear();
                    List<DataItem> list = putPersonValues(ds);
                    if (contentResolver.update(person, mValue, null, null) > 0) {
                        // Photos are not among the deleted tables, so a rewritten person keeps its
                        // photo.
                        deletePersonRows(ds.getName());
                        for (DataItem d : list) {
                            insertDataItem(person, d);
                        }
                        ok = true;
                    }
                }
            } catch (Throwable e) {
                PLog.e(TAG, "deleteItems() " + e.toString());
            }
            fails[i] = ok ? ErrorCode.TCC_ERR_NONE.getCode() : ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode();
            ret &= ok;
        }
        return ret;
    }

    private void deletePersonRows(String id) {
        String[] args = new String[] {id};
        contentResolver.delete(Phones.CONTENT_URI, Phones.PERSON_ID + "=?", args);
        contentResolver.delete(ContactMethods.CONTENT_URI, ContactMethods.PERSON_ID + "=?", args);
        contentResolver.delete(Organizations.CONTENT_URI, Organizations.PERSON_ID + "=?", args);
        contentResolver.delete(GroupMembership.CONTENT_URI, GroupMembership.PERSON_ID + "=?", args);
    }

    /** Deletes every person this DAO lists. */
    @Override
    public DaoResultCode getResultCode() {
        // Deletes persons one at a time; an exception part way returns ACTION_FAILED after the
        // earlier persons are already gone.
        List ids = loadList(null, false);
        if (ids.isEmpty()) {
            return DaoResultCode.ENTITY_NOT_FOUND;
        }
        try {
            for (Object id : ids) {
                contentResolver.delete(Uri.withAppendedPath(People.CONTENT_URI, (String) id), null, null);
            }
            return DaoResultCode.ACTION_SUCCEED;
        } catch (Throwable e) {
            PLog.e(TAG, "deleteAll() " + e.toString());
            return DaoResultCode.ACTION_FAILED;
        }
    }

    // ------------------------------------------------------------------ photos and lookups

    @Override
    public byte[] getPhoto(String id) {
        Cursor c = null;
        try {
            c = contentResolver.query(Contacts.Photos.CONTENT_URI, new String[] {Contacts.Photos.DATA}, Contacts.Photos.PERSON_ID + "=?",
                    new String[] {id}, null);
            // Returns the blob of the first photo row of the person, or null.
            return c != null && c.moveToFirst() ? c.getBlob(0) : null;
        } catch (Throwable e) {
            PLog.e(TAG, "getPhoto() " + e.toString());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Photo rows stay (one per person); their data is cleared. */
    @Override
    public boolean deletePhotos(List names) {
        // Null names are skipped; the result is false only when a write throws.
        try {
            for (Object name : names) {
                if (name != null) {
                    People.setPhotoData(contentResolver, Uri.withAppendedPath(People.CONTENT_URI, (String) name), null);
                }
            }
            return true;
        } catch (Throwable e) {
            PLog.e(TAG, "deletePhotos() " + e.toString());
            return false;
        }
    }

    @Override
    public boolean updatePhotos(List photos) {
        // true only if at least one complete entry was written; any exception returns false, even
        // after earlier entries were written.
        boolean ret = false;
        try {
            for (Object o : photos) {
                PhotoEntry entry = (PhotoEntry) o;
                if (entry != null && entry.getTitle() != null && entry.getPhoto() != null) {
                    People.setPhotoData(contentResolver, Uri.withAppendedPath(People.CONTENT_URI, entry.getTitle()), entry.getPhoto());
                    ret = true;
                }
            }
        } catch (Throwable e) {
            PLog.e(TAG, "updatePhotos() " + e.toString());
            return false;
        }
        return ret;
    }

    @Override
    public String getNameByPhone(String phone) {
        return phoneLookup(Phones.NAME, phone);
    }

    @Override
    public String getIdByPhone(String phone) {
        return phoneLookup(Phones.PERSON_ID, phone);
    }

    private String phoneLookup(String column, String phone) {
        Cursor c = null;
        try {
            // The number must match the stored text exactly; the first matching row wins.
            c = contentResolver.query(Phones.CONTENT_URI, new String[] {column}, Phones.NUMBER + "=?", new String[] {phone}, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Throwable e) {
            PLog.e(TAG, "phoneLookup() " + e.toString());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
