/*
 * Reads and writes phone contacts through ContactsContract raw contacts and their data rows.
 * Listing walks raw contact ids in ranges; reading fetches raw contacts and their data rows for up
 * to IN_BATCH ids at a time and maps each mimetype to a vCard item. Writing turns each record into
 * a group of ContentProviderOperations and queues it in a BatchWriter, which applies them in
 * batches and reports ids and codes per record. Group titles resolve through the process-wide
 * ContactCache and SystemContactGroupDao. syncItems and deleteItems call prepareSync before
 * writing and finishSync after, which flushes the queue and empties the shared cache.
 */
package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contacts through ContactsContract (SDK 5 and above). A record is a ContactData named by the raw
 * contact id, with vCard items N, FN, TEL, EMAIL, ADR, ORG, TITLE, NOTE, NICKNAME, URL, BDAY,
 * X-TC-IM, PHOTO, CATEGORIES (group titles), X-FOCUS (starred) and RINGTONE.
 * <p>Device DAOs override the protected hooks; where they name one hook in several ways, each name
 * calls the next, so an override of any of them takes effect.
 */
public class SYSContactDaoV2 extends SYSContactDao {
    private static final String TAG = "SYSContactDaoV2";
    /**
     * A batch is flushed before a contact is added once it holds this many operations, so one
     * contact's operations never split across batches, though a batch can exceed this count by one
     * contact.
     */
    private static final int MAX_OPS = 300;
    /**
     * Width of each raw-contact id range during listing.
     */
    private static final int ID_BATCH = 500;
    /**
     * At most this many ids per IN clause, and so per query's selection arguments.
     */
    private static final int IN_BATCH = 200;
    /**
     * Column index used by the readers: 0 is the raw id, 1 the mimetype, 2 to 11 are data1 to
     * data10 (index n is data(n-1)), and 12 is data15.
     */
    private static final String[] DATA_COLUMNS = {Data.RAW_CONTACT_ID, Data.MIMETYPE, "data1", "data2", "data3", "data4",
            "data5", "data6", "data7", "data8", "data9", "data10", "data15"};
    /**
     * Indexed by the platform phone type: 1 home, 2 mobile, 3 work, 4 work fax, 5 home fax, 6
     * pager, 7 other; 0 (custom) maps to VOICE.
     */
    private static final String[] TEL_TYPES = {"VOICE", "HOME", "CELL", "WORK", "WORK;FAX", "HOME;FAX", "PAGER", "VOICE"};
    /**
     * Indexed by email type: 1 home, 2 work, 3 other, 4 mobile.
     */
    private static final String[] EMAIL_TYPES = {"INTERNET", "HOME", "WORK", "INTERNET", "CELL"};
    /**
     * Indexed by postal type: 1 home, 2 work, 3 other.
     */
    private static final String[] ADR_TYPES = {"POSTAL", "HOME", "WORK", "POSTAL"};

    protected Context context;
    protected ContentResolver contentResolver;
    protected ContentResolver resolver;
    protected ContactCache contactCache;
    protected SystemContactGroupDao groupManager;
    protected BatchWriter batchWriter;
    /**
     * groupIdOf resets these three flags, and checkGroupName's hooks set them to stop a group from
     * being created.
     */
    protected boolean filterGroup;
    /**
     * Reset to false at the start and end of each write.
     */
    protected boolean hasBlurGroup;
    protected boolean hasDefaultGroup;
    protected boolean hasSpecialGroup;

    /** A null context, as device DAOs pass, means the application context. */
    protected SYSContactDaoV2(Context context) {
        this.context = context != null ? context : AppContextHolder.context;
        this.contentResolver = this.context.getContentResolver();
        this.resolver = this.contentResolver;
        // Each DAO has its own ContactCache, but the cache's map is static, so every instance
        // shares the same group data.
        this.contactCache = new ContactCache(this.contentResolver);
        this.groupManager = new SystemContactGroupDao(this.context);
        this.batchWriter = new BatchWriter();
    }

    // ------------------------------------------------------------------ ids and count

    @Override
    public List loadList(List keysToLoad, boolean back) {
        // With keys, the result is a list of ContactData records; without keys, it is a list of id
        // strings.
        if (keysToLoad != null) {
            return queryContacts(keysToLoad, FilterType.FILTER_ALL);
        }
        ArrayList<String> ids = new ArrayList<String>();
        getAllEntityId(ids);
        return ids;
    }

    protected void getAllEntityId(ArrayList<String> ids) {
        getAllEntityIds(ids);
    }

    protected void getAllEntityIds(ArrayList<String> ids) {
        loadAllEntityIds(ids);
    }

    /** Ids of the raw contacts not marked deleted, in id order. */
    protected void loadAllEntityIds(ArrayList<String> ids) {
        getEntityIds(ids, 0, ID_BATCH);
    }

    /** Lists ids above prefixLen in id ranges of batchSize, each through addRange. */
    protected void getEntityIds(ArrayList ids, int prefixLen, int batchSize) {
        // max is read once. Ranges are (begin, begin+batchSize]: with prefixLen 0, batchSize 500
        // and max 1200, the ranges are (0,500], (500,1000] and (1000,1500]. A max of 0 runs no
        // query.
        for (int begin = prefixLen, max = maxRawContactId(); begin < max; begin += batchSize) {
            addRange(ids, begin, begin + batchSize);
        }
    }

    /** Like getEntityIds, but each range goes through addGroupRange. */
    protected void queryEntityIds(ArrayList ids, int prefixLen, int batchSize) {
        for (int begin = prefixLen, max = maxRawContactId(); begin < max; begin += batchSize) {
            addGroupRange(ids, begin, begin + batchSize);
        }
    }

    /** Adds the ids of undeleted raw contacts with beginId < _id <= endId. */
    protected void addRange(ArrayList ids, int beginId, int endId) {
        // Selection arguments are strings, so CAST makes the id bounds compare as numbers rather
        // than as text.
        addIds(ids, contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                RawContacts.DELETED + "=0 AND " + RawContacts._ID + ">CAST(? AS INTEGER) AND " + RawContacts._ID + "<=CAST(? AS INTEGER)",
                new String[] {String.valueOf(beginId), String.valueOf(endId)}, RawContacts._ID));
    }

    /** Like addRange, but only members of the group getGroupId names; all when there is none. */
    protected void addGroupRange(ArrayList ids, int beginId, int endId) {
        // The group cache is loaded before getGroupId is asked for a group.
        contactCache.load();
        int groupId = getGroupId();
        if (groupId < 0) {
            addRange(ids, beginId, endId);
            return;
        }
        addIds(ids, contentResolver.query(Data.CONTENT_URI, new String[] {Data.RAW_CONTACT_ID},
                Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=? AND " + Data.RAW_CONTACT_ID + ">CAST(? AS INTEGER) AND "
                        + Data.RAW_CONTACT_ID + "<=CAST(? AS INTEGER)",
                new String[] {GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId), String.valueOf(beginId), String.valueOf(endId)},
                Data.RAW_CONTACT_ID));
    }

    /**
     * Keeps the first occurrence of each id, so a raw contact matched by several rows appears
     * once; the cursor is closed even if reading it throws.
     */
    private void addIds(ArrayList ids, Cursor c) {
        try {
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private int maxRawContactId() {
        Cursor c = null;
        try {
            // Highest raw id with no deleted filter, so the ranges also reach ids above the last
            // undeleted contact; 0 when the table is empty or the query fails.
            c = contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID}, null, null, RawContacts._ID + " DESC");
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable e) {
            PLog.e(TAG, "maxRawContactId() " + e.getMessage());
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    protected Cursor queryNumber() {
        return queryContactIds();
    }

    protected Cursor queryContactIds() {
        return queryAllEntityIds();
    }

    protected Cursor queryAllEntityIds() {
        return queryRawContactCursor();
    }

    protected Cursor queryRawContactCursor() {
        return queryContactCursor();
    }

    /** Open cursor over the _ID of every undeleted raw contact; the caller closes it. */
    protected Cursor queryContactCursor() {
        // The chain of names above ends here, so overriding any one of them changes the cursor
        // that queryNumber returns.
        return contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID}, RawContacts.DELETED + "=0", null, null);
    }

    // ------------------------------------------------------------------ read

    @Override
    public List queryContacts(List ids, FilterType filter) {
        // Null or empty ids give an empty list. Ids that are missing or deleted are dropped, so
        // positions need not match ids.
        List result = new ArrayList();
        if (ids == null || ids.isEmpty()) {
            return result;
        }
        // Loads the groups so getGroupName can turn membership rows into titles.
        groupManager.loadGroups();
        // Splits ids into chunks of at most IN_BATCH: 450 ids become queries of 200, 200 and 50.
        for (int start = 0; start < ids.size(); start += IN_BATCH) {
            List part = ids.subList(start, Math.min(ids.size(), start + IN_BATCH));
            result.addAll(readContacts((String[]) part.toArray(new String[part.size()]), filter));
        }
        return result;
    }

    /**
     * Only raw contacts returned by the first query become records; data rows are then attached to
     * them through the items map.
     */
    private List readContacts(String[] ids, FilterType filter) {
        boolean onlyName = filter == FilterType.FILTER_CONTACT_ONLY_DISPLAY_NAME;
        boolean photoMd5 = filter == FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5
                || filter == FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5_WITHOUT_GROUP;
        boolean photoItem = filter == FilterType.FILTER_ALL || filter == FilterType.FILTER_CONTACT_ALL_ITEMS
                || filter == FilterType.FILTER_CONTACT_NO_GROUP || filter == FilterType.FILTER_CONTACT_ONLY_PHOTO;
        boolean groups = filter != FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5_WITHOUT_GROUP && filter != FilterType.FILTER_CONTACT_NO_GROUP
                && filter != FilterType.FILTER_CONTACT_NO_PHOTO_NO_PHOTOMD5_NO_GROUP;
        String in = inClause(ids.length);
        // Name items go first and the rest follow, per contact.
        Map<String, List<DataItem>[]> items = new LinkedHashMap<String, List<DataItem>[]>();
        Map<String, ContactData> contacts = new LinkedHashMap<String, ContactData>();
        Cursor c = null;
        try {
            c = contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID, RawContacts.STARRED, RawContacts.CUSTOM_RINGTONE},
                    RawContacts.DELETED + "=0 AND " + RawContacts._ID + " IN " + in, ids, null);
            while (c != null && c.moveToNext()) {
                ContactData contact = new ContactData();
                contact.setName(c.getString(0));
                contacts.put(c.getString(0), contact);
                // lists[0] holds the name items and lists[1] everything else; they are merged in
                // that order at the end.
                List<DataItem>[] lists = new List[] {new ArrayList<DataItem>(), new ArrayList<DataItem>()};
                items.put(c.getString(0), lists);
                if (!onlyName && c.getInt(1) == 1) {
                    lists[1].add(item("X-FOCUS", "", "1"));
                }
                if (!onlyName && !TextUtils.isEmpty(c.getString(2))) {
                    lists[1].add(item("RINGTONE", "", c.getString(2)));
                }
            }
            c.close();
            // For name-only reads, the mimetype argument is added after the ids to match the
            // trailing "=?".
            String[] args = ids;
            if (onlyName) {
                args = Arrays.copyOf(ids, ids.length + 1);
                args[ids.length] = StructuredName.CONTENT_ITEM_TYPE;
            }
            c = contentResolver.query(Data.CONTENT_URI, DATA_COLUMNS, Data.RAW_CONTACT_ID + " IN " + in + (onlyName ? " AND " + Data.MIMETYPE + "=?" : ""),
                    args, Data.RAW_CONTACT_ID);
            while (c != null && c.moveToNext()) {
                List<DataItem>[] lists = items.get(c.getString(0));
                String mime = c.getString(1);
                // Data rows of raw contacts that the first query left out, such as deleted ones,
                // have no lists and are skipped.
                if (lists == null || mime == null) {
                    continue;
                }
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // Built as family;given;middle;prefix;suffix from data3, data2, data5, data4
                    // and data6: given "Ann" and family "Lee" give "Lee;Ann;;;".
                    lists[0].add(item("N", "", nz(c, 4) + ";" + nz(c, 3) + ";" + nz(c, 6) + ";" + nz(c, 5) + ";" + nz(c, 7)));
                    if (!TextUtils.isEmpty(c.getString(2))) {
                        lists[0].add(item("FN", "", c.getString(2)));
                    }
                } else if (Photo.CONTENT_ITEM_TYPE.equals(mime)) {
                    byte[] photo = c.getBlob(12);
                    if (photo != null && photoMd5) {
                        contacts.get(c.getString(0)).setPhotoBytes(photo);
                        contacts.get(c.getString(0)).setHasPhoto(true);
                    } else if (photo != null && photoItem) {
                        DataItem p = item("PHOTO", "", "");
                        p.setData(photo);
                        lists[1].add(p);
                    }
                } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mime)) {
                    // A membership whose group id has no known title produces no item.
                    String title = groupManager.getGroupName(c.getInt(2));
                    if (groups && title != null) {
                        lists[1].add(item("CATEGORIES", "", title));
                    }
                } else {
                    DataItem d = readItem(mime, c);
                    if (d != null && !TextUtils.isEmpty(d.get(2))) {
                        lists[1].add(d);
                    }
                    // An organization row with both company and title gives ORG and TITLE.
                    if (Organization.CONTENT_ITEM_TYPE.equals(mime) && !TextUtils.isEmpty(c.getString(2)) && !TextUtils.isEmpty(c.getString(5))) {
                        lists[1].add(item("TITLE", "", c.getString(5)));
                    }
                }
            }
        } catch (Throwable e) {
            // A failing query is only logged, so the records built up to that point are still
            // returned.
            PLog.e(TAG, "readContacts() " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        List result = new ArrayList();
        for (Map.Entry<String, ContactData> e : contacts.entrySet()) {
            List<DataItem>[] lists = items.get(e.getKey());
            for (DataItem d : lists[0]) {
                e.getValue().addItem(d);
            }
            for (DataItem d : lists[1]) {
                e.getValue().addItem(d);
            }
            // Under the name-only filter, contacts without any name row are left out.
            if (!onlyName || !lists[0].isEmpty()) {
                result.add(e.getValue());
            }
        }
        return result;
    }

    private static DataItem readItem(String mime, Cursor c) {
        if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
            // The phone number is data1 and its type is data2, mapped through TEL_TYPES.
            return item("TEL", pick(TEL_TYPES, c.getInt(3)), c.getString(2));
        } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
            return item("EMAIL", pick(EMAIL_TYPES, c.getInt(3)), c.getString(2));
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
            // pobox;extended;street;city;region;postcode;country
            String street = c.getString(5) == null && c.getString(6) == null && c.getString(8) == null ? nz(c, 2) : nz(c, 5);
            return item("ADR", pick(ADR_TYPES, c.getInt(3)), nz(c, 6) + ";" + nz(c, 7) + ";" + street + ";" + nz(c, 8) + ";" + nz(c, 9)
                    + ";" + nz(c, 10) + ";" + nz(c, 11));
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
            // Company (data1) gives ORG; otherwise the title (data4) gives TITLE; readContacts
            // adds TITLE separately when both are present.
            return !TextUtils.isEmpty(c.getString(2)) ? item("ORG", "", c.getString(2)) : item("TITLE", "", c.getString(5));
        } else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
            return item("NOTE", "", c.getString(2));
        } else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
            return item("NICKNAME", "", c.getString(2));
        } else if (Website.CONTENT_ITEM_TYPE.equals(mime)) {
            return item("URL", "", c.getString(2));
        } else if (Event.CONTENT_ITEM_TYPE.equals(mime) && c.getInt(3) == Event.TYPE_BIRTHDAY) {
            return item("BDAY", "", c.getString(2));
        } else if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
            // The protocol is in data5; a null value counts as custom, so the name comes from the
            // custom protocol in data6.
            int protocol = c.isNull(6) ? Im.PROTOCOL_CUSTOM : c.getInt(6);
            return item("X-TC-IM", protocol >= 0 && protocol < imProtocols.length ? imProtocols[protocol] : nz(c, 7), c.getString(2));
        }
        return null;
    }

    private static String pick(String[] types, int type) {
        // Zero, negative or out-of-range types fall back to the first entry.
        return type > 0 && type < types.length ? types[type] : types[0];
    }

    private static String nz(Cursor c, int column) {
        String s = c.getString(column);
        return s == null ? "" : s;
    }

    /**
     * Builds a placeholder list: n=3 gives "(?,?,?)", and n=0 gives "()".
     */
    private static String inClause(int n) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }

    // ------------------------------------------------------------------ write

    /** Inserts the records; keysToLoad receives the new raw id of each (null on failure). */
    @Override
    public boolean syncItems(List items, List keysToLoad, int[] fails) {
        // Order matters: prepareSync loads groups, begin pads keysToLoad with one null per record,
        // and finishSync flushes any remaining operations before the batch writer's status is
        // read.
        if (items == null || items.isEmpty()) {
            return true;
        }
        prepareSync();
        batchWriter.begin(keysToLoad, fails, items.size());
        boolean ret = addEntities(items, keysToLoad, fails);
        finishSync();
        return ret && batchWriter.isOk();
    }

    /** Updates the stored contacts named by the records with the records' content. */
    @Override
    public boolean deleteItems(List items, int[] fails) {
        // Records are matched to the stored contacts by name (raw id); null entries stay in items
        // and are reported as invalid by mergeInto.
        if (items == null || items.isEmpty()) {
            return true;
        }
        prepareSync();
        batchWriter.begin(null, fails, items.size());
        List ids = new ArrayList();
        for (Object o : items) {
            if (o != null) {
                ids.add(((DataSet) o).getName());
            }
        }
        boolean ret = mergeEntities(items, queryContacts(ids, FilterType.FILTER_CONTACT_NO_PHOTO), fails);
        finishSync();
        return ret && batchWriter.isOk();
    }

    protected boolean addEntities(List items, List uriAll, int[] counts) {
        return addInto(items, counts, false);
    }

    protected boolean addEntitiesOneByOne(List items, List uriAll, int[] counts) {
        return addInto(items, counts, true);
    }

    /**
     * Null or empty records are marked invalid at once; every other record's code is set by the
     * batch flush.
     */
    private boolean addInto(List items, int[] counts, boolean single) {
        boolean ret = true;
        for (int i = 0; i < items.size(); i++) {
            DataSet ds = (DataSet) items.get(i);
            List<DataItem> list = itemsOf(ds);
            if (list == null) {
                counts[i] = ErrorCode.TCC_ERR_DATA_INVALID.getCode();
                ret = false;
                continue;
            }
            // Flushing before adding keeps a contact's raw insert and its data rows in the same
            // batch.
            if (batchWriter.size() >= MAX_OPS) {
                batchWriter.flush();
            }
            // Position of this contact's raw insert in the pending batch, which its data rows
            // refer to by back reference.
            int rawIndex = batchWriter.size();
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(buildRawContact(ds, accountOf(list)));
            addItemOps(ds, list, null, rawIndex, ops, true);
            batchWriter.add(i, ops);
            if (single) {
                batchWriter.flush();
            }
        }
        return ret;
    }

    protected boolean mergeEntities(List entityNewList, List entityOldList, int[] entityInfo) {
        return mergeInto(entityNewList, entityOldList, entityInfo, false, false);
    }

    /** Keeps the stored rows and adds only the values the stored contact lacks. */
    protected boolean mergeEntitiesCompat(List entityNewList, List entityOldList, int[] entityInfo) {
        return mergeInto(entityNewList, entityOldList, entityInfo, true, false);
    }

    /** As mergeEntities, one write per contact. */
    protected boolean mergeEntitiesSingly(List entityNewList, List entityOldList, int[] entityInfo) {
        return mergeInto(entityNewList, entityOldList, entityInfo, false, true);
    }

    /**
     * A record with no stored match, or with no items, is marked invalid and skipped.
     */
    private boolean mergeInto(List newList, List oldList, int[] info, boolean additive, boolean single) {
        int[] match = new int[newList.size()];
        matchContacts(oldList, newList, match);
        boolean ret = true;
        for (int i = 0; i < newList.size(); i++) {
            DataSet ds = (DataSet) newList.get(i);
            List<DataItem> list = itemsOf(ds);
            if (list == null || match[i] < 0) {
                info[i] = ErrorCode.TCC_ERR_DATA_INVALID.getCode();
                ret = false;
                continue;
            }
            AccountInfo account = accountOf(list);
            if (additive) {
                // Additive mode writes only items the stored contact lacks, keeps its existing
                // data rows and adds no default group.
                list = missingItems(list, itemsOf((DataSet) oldList.get(match[i])));
            }
            if (batchWriter.size() >= MAX_OPS) {
                batchWriter.flush();
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(buildUpdateOperation(ds, ops, account));
            if (!additive) {
                // All data rows are deleted, except that photo rows are kept when the new record
                // has no PHOTO item.
                boolean photo = valueOf(list, "PHOTO") != null;
                ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=?" + (photo ? "" : " AND " + Data.MIMETYPE + "<>?"),
                                photo ? new String[] {ds.getName()} : new String[] {ds.getName(), Photo.CONTENT_ITEM_TYPE})
                        .build());
            }
            addItemOps(ds, list, ds.getName(), 0, ops, !additive);
            batchWriter.add(i, ops);
            if (single) {
                batchWriter.flush();
            }
        }
        return ret;
    }

    /**
     * Name items are skipped whenever the stored contact already has N or FN; any other item is
     * kept unless a stored item has the same key and isSameValue holds.
     */
    private static List<DataItem> missingItems(List<DataItem> items, List<DataItem> old) {
        List<DataItem> result = new ArrayList<DataItem>();
        boolean named = old != null && (valueOf(old, "N") != null || valueOf(old, "FN") != null);
        for (DataItem d : items) {
            boolean found = named && ("N".equals(d.get(0)) || "FN".equals(d.get(0)));
            for (int j = 0; old != null && !found && j < old.size(); j++) {
                found = old.get(j).get(0).equals(d.get(0)) && old.get(j).isSameValue(d);
            }
            if (!found) {
                result.add(d);
            }
        }
        return result;
    }

    protected boolean matchContacts(List sinkContacts, List sourceContacts, int[] indexes) {
        return matchEntity(sinkContacts, sourceContacts, indexes);
    }

    /** indexes[i] = position in sinkContacts of the record with the same name as source i, or -1. */
    protected boolean matchEntity(List sinkContacts, List sourceContacts, int[] indexes) {
        return match(sinkContacts, sourceContacts, indexes, false);
    }

    protected boolean matchEntityExact(List sinkContacts, List sourceContacts, int[] indexes) {
        return compareContacts(sinkContacts, sourceContacts, indexes);
    }

    /** As matchEntity, and the display names must also be equal. */
    protected boolean compareContacts(List sinkContacts, List sourceContacts, int[] indexes) {
        return match(sinkContacts, sourceContacts, indexes, true);
    }

    /**
     * indexes[i] is the first sink position whose name equals source i, or -1 for no match or a
     * null source; the result is true only when every source matched.
     */
    private static boolean match(List sink, List source, int[] indexes, boolean exact) {
        boolean all = true;
        for (int i = 0; i < source.size(); i++) {
            indexes[i] = -1;
            DataSet src = (DataSet) source.get(i);
            for (int j = 0; src != null && sink != null && j < sink.size(); j++) {
                DataSet dst = (DataSet) sink.get(j);
                if (dst.getName().equals(src.getName())
                        && (!exact || VCardUtils.getDisplayName(dst).equals(VCardUtils.getDisplayName(src)))) {
                    indexes[i] = j;
                    break;
                }
            }
            all &= indexes[i] >= 0;
        }
        return all;
    }

    /** The record's items in order, or null for a null or empty record. */
    private static List<DataItem> itemsOf(DataSet ds) {
        // reset returning false marks an empty record, which gives null; null items inside the
        // record are skipped.
        if (ds == null || !ds.reset()) {
            return null;
        }
        List<DataItem> list = new ArrayList<DataItem>();
        while (!ds.isAtEnd()) {
            if (ds.getCurrentItem() != null) {
                list.add(ds.getCurrentItem());
            }
            ds.moveNext();
        }
        return list;
    }

    /**
     * First match wins, so later items with the same key are ignored.
     */
    private static String valueOf(List<DataItem> items, String key) {
        for (DataItem d : items) {
            if (key.equals(d.get(0))) {
                return d.get(2);
            }
        }
        return null;
    }

    private static DataItem itemOf(List<DataItem> items, String key) {
        for (DataItem d : items) {
            if (key.equals(d.get(0))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only an X-FOCUS value of exactly "1" marks the contact as starred.
     */
    private static AccountInfo accountOf(List<DataItem> items) {
        AccountInfo info = new AccountInfo();
        info.starred = "1".equals(valueOf(items, "X-FOCUS")) ? 1 : 0;
        info.setRingtone(valueOf(items, "RINGTONE"));
        return info;
    }

    /** Data rows of the items, for raw contact rawId or, when null, the insert at rawIndex. */
    private void addItemOps(DataSet ds, List<DataItem> items, String rawId, int rawIndex, List<ContentProviderOperation> ops,
            boolean defaultGroup) {
        // A record without N gets a name item from findNameEntity, added at the front of a copy so
        // the caller's list stays unchanged.
        if (itemOf(items, "N") == null) {
            DataItem name = findNameEntity(ds, itemOf(items, "FN"), new DataItem());
            if (name != null) {
                items = new ArrayList<DataItem>(items);
                items.add(0, name);
            }
        }
        for (DataItem d : items) {
            if ("CATEGORIES".equals(d.get(0))) {
                for (String title : d.get(2).split(",")) {
                    // Blank titles are skipped; titles that resolve to no group add no membership.
                    int groupId = title.trim().length() == 0 ? -1 : groupIdOf(title.trim());
                    if (groupId >= 0) {
                        ops.add(membership(rawId, rawIndex, groupId));
                    }
                }
                continue;
            }
            // Items that fillItem does not map, or that it returns null for, add no operation.
            Builder b = fillItem(d, items, dataInsert(rawId, rawIndex));
            if (b != null) {
                ops.add(b.build());
            }
        }
        int groupId = defaultGroup ? getGroupId() : -1;
        if (groupId >= 0) {
            ops.add(membership(rawId, rawIndex, groupId));
        }
    }

    private static Builder dataInsert(String rawId, int rawIndex) {
        Builder b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        // An existing id is written directly; for a new contact, the id comes from the result of
        // operation rawIndex in the same batch.
        return rawId != null ? b.withValue(Data.RAW_CONTACT_ID, rawId) : b.withValueBackReference(Data.RAW_CONTACT_ID, rawIndex);
    }

    private static ContentProviderOperation membership(String rawId, int rawIndex, int groupId) {
        return dataInsert(rawId, rawIndex).withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                .withValue(GroupMembership.GROUP_ROW_ID, Integer.valueOf(groupId)).build();
    }

    /**
     * Group id for a source group title: the device's group of the mapped title, created when
     * missing unless checkGroupName flagged the title as one of the device's own groups.
     */
    private int groupIdOf(String name) {
        // Flags are reset for each title before the hook runs, so one title's flags cannot block
        // another.
        filterGroup = false;
        hasDefaultGroup = false;
        hasSpecialGroup = false;
        checkGroupName(name);
        // A title flagged by checkGroupName is only looked up and never created.
        boolean mayCreate = !(filterGroup || hasDefaultGroup || hasSpecialGroup);
        String title = mapGroupName(name);
        int groupId = contactCache.findGroupId(title);
        if (groupId < 0 && mayCreate) {
            long id = groupManager.addGroup(title);
            if (id >= 0) {
                groupId = (int) id;
                // A new group is cached, so later titles in the same sync reuse it instead of
                // creating it again.
                contactCache.putGroup(title, groupId);
            }
        }
        return groupId;
    }

    private Builder fillItem(DataItem d, List<DataItem> items, Builder b) {
        String key = d.get(0);
        String type = d.get(1).toUpperCase(Locale.US);
        String v = d.get(2);
        if ("N".equals(key)) {
            fillUnnamedName(d);
            // Padding ensures at least five parts, and the -1 limit keeps empty fields: "Lee;Ann"
            // gives [Lee, Ann, "", "", "", ""].
            String[] p = (d.get(2) + ";;;;;").split(";", -1);
            String fn = valueOf(items, "FN");
            return b.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, TextUtils.isEmpty(fn) ? VCardUtils.reorderName(d.get(2)) : fn)
                    .withValue(StructuredName.FAMILY_NAME, p[0]).withValue(StructuredName.GIVEN_NAME, p[1])
                    .withValue(StructuredName.MIDDLE_NAME, p[2]).withValue(StructuredName.PREFIX, p[3])
                    .withValue(StructuredName.SUFFIX, p[4]);
        } else if ("TEL".equals(key)) {
            // Work numbers that are not faxes go through fillExtensionValues, so subclasses can
            // change how they are written.
            if (type.contains("WORK") && !type.contains("FAX")) {
                return fillExtensionValues(d, b);
            }
            // FAX is checked first, then CELL, PAGER and HOME: "HOME;FAX" becomes home fax,
            // "CELL;HOME" becomes mobile, and "VOICE" becomes other.
            int t = type.contains("FAX") ? (type.contains("WORK") ? Phone.TYPE_FAX_WORK : Phone.TYPE_FAX_HOME)
                    : type.contains("CELL") ? Phone.TYPE_MOBILE : type.contains("PAGER") ? Phone.TYPE_PAGER
                    : type.contains("HOME") ? Phone.TYPE_HOME : Phone.TYPE_OTHER;
            return b.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, v).withValue(Phone.TYPE, Integer.valueOf(t));
        } else if ("EMAIL".equals(key)) {
            int t = type.contains("HOME") ? Email.TYPE_HOME : type.contains("WORK") ? Email.TYPE_WORK
                    : type.contains("CELL") ? Email.TYPE_MOBILE : Email.TYPE_OTHER;
            return b.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, v).withValue(Email.TYPE, Integer.valueOf(t));
        } else if ("ADR".equals(key)) {
            // Padding ensures at least seven parts, for
            // pobox;extended;street;city;region;postcode;country.
            String[] p = (v + ";;;;;;").split(";", -1);
            int t = type.contains("HOME") ? StructuredPostal.TYPE_HOME : type.contains("WORK") ? StructuredPostal.TYPE_WORK
                    : StructuredPostal.TYPE_OTHER;
            return b.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE, Integer.valueOf(t))
                    .withValue(StructuredPostal.FORMATTED_ADDRESS, v.replace(';', ' ').trim())
                    .withValue(StructuredPostal.POBOX, p[0]).withValue(StructuredPostal.NEIGHBORHOOD, p[1])
                    .withValue(StructuredPostal.STREET, p[2]).withValue(StructuredPostal.CITY, p[3])
                    .withValue(StructuredPostal.REGION, p[4]).withValue(StructuredPostal.POSTCODE, p[5])
                    .withValue(StructuredPostal.COUNTRY, p[6]);
        } else if ("ORG".equals(key)) {
            // The row takes its title from the record's first TITLE item, so both share one
            // organization row.
            return b.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, v)
                    .withValue(Organization.TITLE, valueOf(items, "TITLE"));
        } else if ("TITLE".equals(key)) {
            // TITLE is skipped when an ORG item exists, because the ORG row already carries it.
            return valueOf(items, "ORG") != null ? null
                    : b.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(Organization.TITLE, v);
        } else if ("NOTE".equals(key)) {
            return b.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, v);
        } else if ("NICKNAME".equals(key)) {
            return b.withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, v);
        } else if ("URL".equals(key)) {
            return b.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE).withValue(Website.URL, v);
        } else if ("BDAY".equals(key)) {
            return eventToBuilder(d, b);
        } else if ("X-TC-IM".equals(key)) {
            int protocol = imProtocolOf(d.get(1));
            b.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, v).withValue(Im.PROTOCOL, Integer.valueOf(protocol));
            // A negative protocol number from imProtocolOf stores the item's type text as the
            // custom protocol name.
            return protocol < 0 ? b.withValue(Im.CUSTOM_PROTOCOL, d.get(1)) : b;
        } else if ("PHOTO".equals(key)) {
            // Raw bytes on the item win; otherwise the value is decoded as Base64, and an empty
            // value writes nothing.
            byte[] photo = d.getData() != null ? d.getData() : v.length() == 0 ? null : Base64.decode(v, Base64.DEFAULT);
            return photo == null ? null : b.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, photo);
        }
        // FN, X-FOCUS, RINGTONE and unknown keys produce no data row; the raw contact row carries
        // starred and ringtone.
        return null;
    }

    // ------------------------------------------------------------------ hooks

    protected ContentProviderOperation buildRawContact(DataSet dataSet, AccountInfo accountInfo) {
        // The record must be a ContactData, or the cast throws.
        return buildInsertOperation((ContactData) dataSet, accountInfo);
    }

    /** The raw contact insert, with account, starred flag and ringtone. */
    protected ContentProviderOperation buildInsertOperation(ContactData mainHeader, AccountInfo accountInfo) {
        Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
        applyContactExtras(builder, accountInfo);
        return builder.build();
    }

    protected void applyContactExtras(Builder builder, AccountInfo accountInfo) {
        // Account columns go through the hook chain that ends in addSimAccountValues.
        applyAccountValues(builder);
        builder.withValue(RawContacts.STARRED, Integer.valueOf(accountInfo.starred == 1 ? 1 : 0));
        if (accountInfo.ringtone != null) {
            builder.withValue(RawContacts.CUSTOM_RINGTONE, accountInfo.ringtone);
        }
    }

    protected ContentProviderOperation buildUpdateOperation(DataSet ds, ArrayList<ContentProviderOperation> operationList,
            AccountInfo accountInfo) {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(ds.getName());
        return buildUpdateOperation((ContactData) ds, ids, accountInfo);
    }

    /** Update of the raw contact row named by mainHeader: starred flag and ringtone. */
    protected ContentProviderOperation buildUpdateOperation(ContactData mainHeader, ArrayList<String> idList, AccountInfo accountInfo) {
        // CUSTOM_RINGTONE is always set, even when the value is null.
        return ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                .withSelection(RawContacts._ID + "=?", new String[] {mainHeader.getName()})
                .withValue(RawContacts.STARRED, Integer.valueOf(accountInfo.starred == 1 ? 1 : 0))
                .withValue(RawContacts.CUSTOM_RINGTONE, accountInfo.customRingtone).build();
    }

    protected Builder applyAccountValues(Builder builder) {
        // Each name in this chain calls the next one down to addSimAccountValues, so overriding
        // any of them changes the account columns.
        return addAccountValues(builder);
    }

    protected Builder addAccountValues(Builder builder) {
        return withAccountValues(builder);
    }

    protected Builder withAccountValues(Builder builder) {
        return addAccount(builder);
    }

    protected Builder addAccount(Builder builder) {
        return setAccount(builder);
    }

    protected Builder setAccount(final Builder builder) {
        return setAccountValues(builder);
    }

    protected Builder setAccountValues(Builder builder) {
        return fillAccountValues(builder);
    }

    protected Builder fillAccountValues(Builder builder) {
        return addSimAccountValues(builder);
    }

    /** By default a new contact gets no account, so it is a local phone contact. */
    protected Builder addSimAccountValues(Builder builder) {
        return builder;
    }

    /** Birthday row from a BDAY item (yyyy-MM-dd). */
    protected Builder eventToBuilder(DataItem item, Builder builder) {
        // The BDAY value is stored unchanged as the start date.
        return builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE, Integer.valueOf(Event.TYPE_BIRTHDAY))
                .withValue(Event.START_DATE, item.get(2));
    }

    /** Row of a work phone number (TEL;WORK). */
    protected Builder fillExtensionValues(DataItem d, Builder builder) {
        return builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, d.get(2))
                .withValue(Phone.TYPE, Integer.valueOf(Phone.TYPE_WORK));
    }

    /** Called on each N item before it is written. */
    protected void fillUnnamedName(DataItem item) {
    }

    /**
     * Name item to write for a record without N, or null: by default one built from the FN item
     * (copy), taken as the given name.
     */
    protected DataItem findNameEntity(DataSet ds, DataItem copy, DataItem de) {
        if (copy == null || TextUtils.isEmpty(copy.get(2))) {
            return null;
        }
        de.set(0, "N");
        // The FN text becomes the given name: "Ann Lee" gives ";Ann Lee;;;".
        de.set(2, ";" + copy.get(2) + ";;;");
        return de;
    }

    /** Group every new contact joins, -1 for none. */
    protected int getGroupId() {
        return -1;
    }

    /** Title of the device group that a source group name maps to. */
    protected String mapGroupName(String name) {
        return name;
    }

    /** Sets filterGroup, hasDefaultGroup or hasSpecialGroup for names of the device's own groups. */
    protected void checkGroupName(String name) {
        markSpecialGroup(name);
    }

    protected void markSpecialGroup(String groupName) {
    }

    /** Called with the title of each device group when the groups are set up. */
    protected void markBlurGroup(String title) {
    }

    protected void initGroups() {
        // Runs after initCache in prepareSync, so the titles come from a fresh read of the groups.
        groupManager.loadGroups();
        for (String title : contactCache.getTitles()) {
            markBlurGroup(title);
        }
    }

    protected void initCache() {
        contactCache.refresh();
    }

    protected void prepareSync() {
        // The cache is refreshed before groups are set up, so groups added since the last sync are
        // found.
        hasBlurGroup = false;
        initCache();
        initGroups();
    }

    protected void finishSync() {
        // Remaining queued contacts are written before the shared cache is emptied.
        batchWriter.flush();
        releaseResources();
    }

    protected void releaseResources() {
        // clear is static, so it empties the group cache for every DAO instance, not just this
        // one.
        ContactCache.clear();
        hasBlurGroup = false;
    }

    // ------------------------------------------------------------------ delete, photos, lookups

    /** Deletes every contact this DAO lists. */
    @Override
    public DaoResultCode getResultCode() {
        // Deletes chunks of up to IN_BATCH ids, data rows before raw rows in each batch; an
        // exception returns ACTION_FAILED after earlier chunks were already applied.
        List ids = loadList(null, false);
        if (ids == null || ids.isEmpty()) {
            return DaoResultCode.ENTITY_NOT_FOUND;
        }
        try {
            for (int start = 0; start < ids.size(); start += IN_BATCH) {
                List part = ids.subList(start, Math.min(ids.size(), start + IN_BATCH));
                String[] args = (String[]) part.toArray(new String[part.size()]);
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data.RAW_CONTACT_ID + " IN " + inClause(args.length), args).build());
                ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI).withSelection(RawContacts._ID + " IN " + inClause(args.length), args).build());
                contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            }
            return DaoResultCode.ACTION_SUCCEED;
        } catch (Throwable e) {
            PLog.e(TAG, "deleteAll() " + e.toString());
            return DaoResultCode.ACTION_FAILED;
        }
    }

    @Override
    public byte[] getPhoto(String id) {
        Cursor c = null;
        try {
            c = contentResolver.query(Data.CONTENT_URI, new String[] {Photo.PHOTO}, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                    new String[] {id, Photo.CONTENT_ITEM_TYPE}, null);
            // Returns the first non-null photo blob among the contact's photo rows.
            while (c != null && c.moveToNext()) {
                if (c.getBlob(0) != null) {
                    return c.getBlob(0);
                }
            }
        } catch (Throwable e) {
            PLog.e(TAG, "getPhoto() " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    @Override
    public boolean deletePhotos(List names) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // One delete per named contact, all sent in a single batch; a list with no names returns
        // true.
        for (Object name : names) {
            if (name != null) {
                ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                        new String[] {(String) name, Photo.CONTENT_ITEM_TYPE}).build());
            }
        }
        return apply(ops);
    }

    @Override
    public boolean updatePhotos(List photos) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Object o : photos) {
            PhotoEntry entry = (PhotoEntry) o;
            if (entry != null && entry.getTitle() != null && entry.getPhoto() != null) {
                // Adds a new photo row without removing existing ones; the index argument is
                // ignored because an id is given.
                ops.add(dataInsert(entry.getTitle(), 0).withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                        .withValue(Photo.PHOTO, entry.getPhoto()).build());
            }
        }
        // false when there is nothing to write or the batch throws.
        return !ops.isEmpty() && apply(ops);
    }

    private boolean apply(ArrayList<ContentProviderOperation> ops) {
        try {
            if (!ops.isEmpty()) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            }
            return true;
        } catch (Throwable e) {
            PLog.e(TAG, "applyBatch " + e.toString());
            return false;
        }
    }

    @Override
    public String getIdByPhone(String phone) {
        // The first data row whose number matches exactly gives the raw id.
        return firstString(Data.CONTENT_URI, Data.RAW_CONTACT_ID, Data.MIMETYPE + "=? AND " + Phone.NUMBER + "=?",
                new String[] {Phone.CONTENT_ITEM_TYPE, phone});
    }

    @Override
    public String getNameByPhone(String phone) {
        // Display name of the first name row of the raw contact found by number, or null.
        String id = getIdByPhone(phone);
        return id == null ? null : firstString(Data.CONTENT_URI, StructuredName.DISPLAY_NAME,
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] {id, StructuredName.CONTENT_ITEM_TYPE});
    }

    private String firstString(android.net.Uri uri, String column, String selection, String[] args) {
        Cursor c = null;
        try {
            c = contentResolver.query(uri, new String[] {column}, selection, args, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Throwable e) {
            PLog.e(TAG, "query " + e.toString());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Collects the operations of several contacts into one applyBatch. Each contact's first
     * operation gives its result: the new raw id goes into the id list at the contact's position
     * and its result code into the code array.
     */
    protected class BatchWriter {
        /**
         * Operations waiting for the next applyBatch.
         */
        private final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        /**
         * One {record index, position of the record's first operation} pair per queued record.
         */
        private final ArrayList<int[]> marks = new ArrayList<int[]>();
        private List ids;
        /**
         * Size of the id list before begin padded it; record i's id goes at idBase + i.
         */
        private int idBase;
        private int[] codes;
        /**
         * Once a flush fails, this stays false until the next begin.
         */
        private boolean ok = true;

        /**
         * codes is not reset here; every entry gets its code from flush or from the caller's
         * invalid-record check. With 2 ids already in the list and count 3, slots 2, 3 and 4 are
         * filled with null.
         */
        void begin(List ids, int[] codes, int count) {
            this.ids = ids;
            this.codes = codes;
            this.ok = true;
            ops.clear();
            marks.clear();
            if (ids != null) {
                idBase = ids.size();
                for (int i = 0; i < count; i++) {
                    ids.add(null);
                }
            }
        }

        int size() {
            return ops.size();
        }

        boolean isOk() {
            return ok;
        }

        /**
         * Records must be added in order and whole, because the mark points at the record's first
         * operation.
         */
        void add(int entity, List<ContentProviderOperation> entityOps) {
            marks.add(new int[] {entity, ops.size()});
            ops.addAll(entityOps);
        }

        public boolean flush() {
            if (ops.isEmpty()) {
                return ok;
            }
            try {
                ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
                for (int[] mark : marks) {
                    // For a raw insert, the first result's uri carries the new id; update results
                    // have no uri, so no id is set.
                    if (ids != null && results[mark[1]].uri != null) {
                        ids.set(idBase + mark[0], String.valueOf(ContentUris.parseId(results[mark[1]].uri)));
                    }
                    codes[mark[0]] = ErrorCode.TCC_ERR_NONE.getCode();
                }
            } catch (Throwable e) {
                PLog.e(TAG, "flush() " + e.toString());
                // A failed batch marks every record in it as failed, since their codes cannot be
                // told apart.
                ok = false;
                for (int[] mark : marks) {
                    codes[mark[0]] = ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode();
                }
            }
            // The queue is emptied even after a failure, so a later flush does not send these
            // operations again.
            ops.clear();
            marks.clear();
            return ok;
        }
    }

    /**
     * Process-wide cache of the device's contact groups, title to group id. load() reads the groups
     * once, refresh() reads them again and the static clear() empties the cache for every DAO.
     */
    public static class ContactCache {
        private static final String TAG = "ContactCache";
        /**
         * Static, so it is shared by all instances and guarded by synchronizing on this map.
         */
        private static final Map<String, Integer> groupIds = new HashMap<String, Integer>();
        /**
         * Set only after a successful read; a failed load leaves it false, so the next call reads
         * again.
         */
        private static boolean loaded = false;

        private final ContentResolver resolver;

        public ContactCache(ContentResolver resolver) {
            this.resolver = resolver;
        }

        public void load() {
            synchronized (groupIds) {
                if (loaded) {
                    return;
                }
                Cursor c = null;
                try {
                    // Only undeleted groups with a title are cached; when titles repeat, the later
                    // row's id wins.
                    c = resolver.query(Groups.CONTENT_URI, new String[] {Groups._ID, Groups.TITLE}, Groups.DELETED + "=0", null, null);
                    while (c != null && c.moveToNext()) {
                        if (c.getString(1) != null) {
                            groupIds.put(c.getString(1), Integer.valueOf(c.getInt(0)));
                        }
                    }
                    loaded = true;
                } catch (Throwable e) {
                    PLog.e(TAG, "load() " + e.getMessage());
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        public void refresh() {
            clear();
            load();
        }

        public static void clear() {
            synchronized (groupIds) {
                groupIds.clear();
                loaded = false;
            }
        }

        /** Id of the group with exactly this title among those loaded, -1 if none. */
        public int getGroupId(String title) {
            synchronized (groupIds) {
                Integer id = groupIds.get(title);
                return id == null ? -1 : id.intValue();
            }
        }

        /** Like getGroupId, but loads the groups first when that has not happened yet. */
        public int findGroupId(String title) {
            load();
            return getGroupId(title);
        }

        /**
         * Records a group created during a sync so later lookups find it without a reload.
         */
        void putGroup(String title, int id) {
            synchronized (groupIds) {
                groupIds.put(title, Integer.valueOf(id));
            }
        }

        List<String> getTitles() {
            synchronized (groupIds) {
                // Returns a copy, so callers can iterate it without holding the lock.
                return new ArrayList<String>(groupIds.keySet());
            }
        }
    }
}
