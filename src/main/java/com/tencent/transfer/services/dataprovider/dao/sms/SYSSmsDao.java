/*
 * Reads and writes rows of the system SMS content provider and converts each row to and from a
 * DataSet of tagged DataItems (FOLDER, SENDER, SENDNAME, SENDDATE, INFORMATION). Reads go getAll
 * or getById, then entityFromCursor, which keeps only inbox and sent rows. Writes go add or
 * update, then toContentValues, which maps the FOLDER name back to a provider type and again lets
 * only inbox and sent through. Column indexes and a contact-name cache are kept on the instance
 * and shared by every read. Subclasses must set uri and call initFolderMaps before any conversion,
 * and can override the protected hooks to adjust filtering and address handling.
 */
package com.tencent.transfer.services.dataprovider.dao.sms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 系统短信数据访问基类。提供了4种类型短信的读写操作。
 * <p>短信类型包括：收件箱，已发送，草稿，发件箱。
 *
 */
public abstract class SYSSmsDao implements DataDao {

    /**
     * Provider URI for reads, inserts, single-row updates and deleteById; it stays null until a
     * subclass constructor assigns it.
     */
    protected Uri uri = null;
    protected ContentResolver resolver;
    /**
     * Used only by deleteDrafts, with an id appended to its path.
     */
    private final Uri conversationsUri =
            Uri.parse("content://sms/conversations");

    /** SHD中短信类型与系统中短信类型映射表 */
    private SparseArray folderNames;
    /**
     * Reverse of folderNames for writing: folder name to provider type. OUTBOX maps back to 6, so
     * provider types 4, 5 and 6 all read as OUTBOX but would be written as 6.
     */
    protected HashMap folderTypes;
    /**
     * Cache from SMS address to the display name computed for it. It is filled by entityFromCursor
     * and lives as long as this dao, so a contact renamed later keeps its old cached name.
     */
    protected HashMap contactNames;

    protected Context context;

    /**
     * Cached cursor column indexes, -1 until resolveColumns finds all eight columns at once.
     */
    private int idColumn = -1;
    private int addressColumn = -1;
    private int bodyColumn = -1;
    private int typeColumn = -1;
    private int protocolColumn = -1;
    private int threadIdColumn = -1;
    private int dateColumn = -1;
    private int personColumn = -1;
    private boolean columnsResolved = false;

    /**
     * Gates the "seen" column in toContentValues; the base class never sets it, so it stays false
     * until a subclass detects the column.
     */
    protected boolean seenSupported = false;

    /**
     * Adaptive subclasses pass null and run on the application context. Subclasses must set uri
     * and call initFolderMaps before entityFromCursor or toContentValues run.
     */
    protected SYSSmsDao(Context context) {
        // A null context falls back to the application-wide context, so resolver is never built
        // from a null context.
        this.context = context != null ? context : AppContextHolder.context;
        resolver = this.context.getContentResolver();
    }

    /**
     * 根据平台差异初始化folderNames和初始化值
     */
    protected void initFolderMaps() {
        // Provider types 1 to 6 each get a name; any other type has no entry, and entityFromCursor
        // skips such rows.
        folderNames = new SparseArray();
        folderTypes = new HashMap();
        // common ones
        folderNames.put(1, "INBOX"); /* receive box */
        folderNames.put(2, "SENT"); /* sent box */
        folderNames.put(3, "DRAFT"); /* draft box */
        folderNames.put(4, "OUTBOX"); /* send box */
        folderNames.put(5, "OUTBOX"); /* failed box */
        folderNames.put(6, "OUTBOX"); /* task in queue box */

        folderTypes.put("INBOX", 1); /* receive box */
        folderTypes.put("SENT", 2); /* sent box */
        folderTypes.put("DRAFT", 3); /* draft box */
        folderTypes.put("OUTBOX", 6); /* task in queue box */

        // Created here, not in the constructor, so entityFromCursor needs this method to have run
        // before the cache is used.
        contactNames = new HashMap();
    }

    /**
     * Resolves indexes from the first cursor that carries all eight columns and then keeps them,
     * so later cursors must use the same column layout. If any column is missing, the flag stays
     * false and the lookup is retried on the next call.
     */
    protected void resolveColumns(Cursor cursor) {
        if (!columnsResolved) {
            idColumn = cursor.getColumnIndex("_id");
            addressColumn = cursor.getColumnIndex("address");
            bodyColumn = cursor.getColumnIndex("body");
            typeColumn = cursor.getColumnIndex("type");
            protocolColumn = cursor.getColumnIndex("protocol");
            threadIdColumn = cursor.getColumnIndex("thread_id");
            dateColumn = cursor.getColumnIndex("date");
            personColumn = cursor.getColumnIndex("person");
            if (idColumn >= 0 && addressColumn >= 0 && bodyColumn >= 0
                && typeColumn >= 0 && protocolColumn >= 0
                && threadIdColumn >= 0 && dateColumn >= 0 && personColumn >= 0)
            {
                columnsResolved = true;
            }
        }
    }

    /**
     * Converts the row the cursor is positioned on; the caller moves the cursor. It returns null
     * for a null cursor, unresolved columns, a null _id, an unknown type, a row isDelivered
     * rejects, types 3 to 6, or any exception. Only types 1 and 2 become an SmsData.
     */
    protected DataSet entityFromCursor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }

        resolveColumns(cursor);
        if (!columnsResolved) {
            return null;
        }

        SmsData sms = null;
        try {
            DataItem folder = new DataItem();
            DataItem sender = new DataItem();
            DataItem sendName = new DataItem();
            DataItem sendDate = new DataItem();
            DataItem info = new DataItem();

            String id = cursor.getString(idColumn);
            if (null == id) {
                // 没有ID，属于无效短信，不添加
                return null;
            }

            /* 短信存放箱,扩展字段 */
            folder.append2(0, "FOLDER");
            // Example: type 5 finds "OUTBOX" in folderNames and passes this check, but is then
            // dropped by the type filter below; type 9 has no entry and returns null here.
            int type = cursor.getInt(typeColumn);
            String folderName = (String) folderNames.get(type);
            if (null == folderName) {
                // 类型不是4种指定类型中的一个，暂时不处理这个短信
                return null;
            }
            folder.append2(2, folderName);

            /* 取号码所在列数据 */
            sender.append2(0, "SENDER");
            String sms_address = cursor.getString(addressColumn);

            ArrayList phoneNumbers = new ArrayList();
            // isDelivered runs after the type lookup but before the type drop. Subclasses decide
            // what to filter.
            if (isDelivered(cursor)) {
                return null;
            }

            if (4 == type /* 发件箱 */
                || 5 == type /* 发送失败 */
                || 6 == type /* 待发送列表 */
                || 3 == type /* 草稿 */) {

                PLog.i("SYSSmsDao", "getSMSEntity(), type = " + type + " drop");
                return null;
            }

            // On SDKs below 5 an empty address becomes null, so SENDER carries null and the
            // contact cache is keyed by null.
            if ((DeviceInfo.isSdkBelow5())
                && ("".equals(sms_address))) /* 地址为空时置为null */
            {
                sms_address =
                    null;
            }

            sms_address =
                trimTrailingComma(sms_address, 3 == type);

            sender.append2(2, sms_address);

            /* 短信送信人 */
            sendName.append2(0, "SENDNAME");
            String contactName = null;
            // With contactName null, the cache is consulted on every row.
            if (null == contactName || contactName.length() == 0) {
                contactName = (String) contactNames.get(sms_address);
                if (contactName == null) {
                    // The lookup gets an empty phoneNumbers list. A miss or an empty name falls
                    // back to the address itself before normalizeAddress.
                    contactName =
                        getContactName(
                                       (SYSContactDao) DataDaoFactory
                                                                     .create(
                                                                             0,
                                                                             context),
                                       phoneNumbers, sms_address,
                                       3 == type);
                    if (contactName == null || "".equals(contactName)) {
                        contactName = sms_address;
                    }

                    contactName =
                        normalizeAddress(sms_address, contactName,
                                   3 == type);
                    // Cached after formatting, so a cache hit skips both the lookup and
                    // normalizeAddress.
                    contactNames.put(sms_address, contactName);
                }
            }

            sendName.append2(2, contactName);

            /* 短信发送时间 */
            sendDate.append2(0, "SENDDATE");
            // The provider date is taken as a long and written through
            // CalendarDateUtil.formatDate; toContentValues turns it back with parseDate.
            long date = cursor.getLong(dateColumn);
            sendDate.append2(2, CalendarDateUtil.formatDate(date));

            /* 短信内容 */
            info.append2(0, "INFORMATION");
            info.append2(2, cursor.getString(bodyColumn));

            /* 取出完成，封装一条所有短信信息的SMSEntity */
            sms = new SmsData();
            // The row _id becomes the set's name. add reuses it as _id on insert, and update
            // uses it as the row path.
            sms.setName(id);
            sms.addItem(folder);

            sms.addItem(sender);

            sms.addItem(sendName);

            sms.addItem(sendDate);

            sms.addItem(info);

        } catch (Throwable e) {
            // Any failure while building the entity, including from the contact lookup, makes this
            // row null instead of stopping the caller's loop.
            PLog.e("SYSSmsDao", "getSMSEntity(), " + e.getMessage());
            sms = null;
        }

        return sms;
    }

    /**
     * Hook: returning true drops the row. The base version keeps every row.
     */
    protected boolean isDelivered(Cursor cursor) {
        return false;
    }

    /**
     * Hook applied to the address before it is stored and used as the cache key; the base version
     * returns it unchanged.
     */
    protected String trimTrailingComma(String address, boolean isDraft) {
        return address;
    }

    /**
     * Base version looks up the name by phone number alone and ignores phoneNumbers and isDraft.
     */
    protected String getContactName(SYSContactDao contactDao,
                                    List phoneNumbers, String phoneNumber,
                                    boolean isDraft) {
        return contactDao.getNameByPhone(phoneNumber);
    }

    /**
     * Hook to format the display name; the base version returns contactName unchanged, which may
     * be the raw address.
     */
    protected String normalizeAddress(String phoneNumber, String contactName,
                                boolean isDraft) {
        return contactName;
    }

    /**
     * Hook for a message with no usable SENDER; the base version returns null, so such messages
     * are not written.
     */
    protected ContentValues emptyAddress(ContentValues values) {
        return null;
    }

    /**
     * Walks the entity's items from the start, since reset rewinds it, and fills provider columns.
     * Every row written gets read=1. A FOLDER that is unknown or maps to type 3, 4, 5 or 6 returns
     * null at once, so only INBOX (1) and SENT (2) are written. When FOLDER is kept, its type is
     * also stored into the type holder. Result: no address goes to emptyAddress; address with
     * FOLDER returns values; address without FOLDER returns null.
     */
    protected ContentValues toContentValues(DataSet entity, AtomicInteger type) {
        /* 参数验证 */
        if ((null == entity) || !entity.reset()) {
            return null;
        }
        ContentValues values = new ContentValues();

        values.put("read", "1");
        // "seen" is only written on SDK 8 and up and only after seenSupported has been set, which
        // is why a subclass probes for that column.
        if (DeviceInfo.isSdkAtLeast8() && this.seenSupported) {
            values.put("seen", "1");
        }
        boolean hasAddress = false;
        Integer boxType = null;
        while (!entity.isAtEnd()) {
            DataItem item = entity.getCurrentItem();
            if (null == item) {
                entity.moveNext();
                continue;
            }
            String current_tag = item.get(0);
            String current_data = item.get(2);
            // Items with empty values are skipped. An empty SENDER therefore leaves hasAddress
            // false and goes to emptyAddress.
            if (current_data == null || current_data.length() == 0) {
                entity.moveNext();
                continue;
            }

            if (current_tag.equals("FOLDER") /* FOLDER标签 */
            ) {
                boxType = (Integer) folderTypes.get(current_data);
                if (null == boxType) /* 根据FOLDER值，查询对应的type，没找到，则不插入（丢弃） */
                {
                    return null;
                }

                PLog.i("SYSSmsDao", "getContentValues(), type = " + boxType);
                if (4 == boxType /* 发件箱 */
                    || 5 == boxType /* 发送失败 */
                    || 6 == boxType /* 待发送列表 */
                    || 3 == boxType /* 草稿箱不回写 */) {
                    PLog.i("SYSSmsDao", "getContentValues(), type = " + boxType
                                        + " drop");
                    return null;
                }

                if (null != type) {
                    type.set(boxType.intValue());
                }

                values.put("type", boxType.toString());
            } else if (current_tag.equals("SENDER") /* SENDER标签 */
            ) {

                if ((null == current_data) || ("".equals(current_data))) {
                    values.put("address", (String) null);
                } else {
                    values.put("address", current_data);
                    hasAddress = true;
                }
            } else if (current_tag.equals("SENDDATE") /* SENDDATE标签 */
            ) {
                // SENDDATE text is turned back into epoch milliseconds and stored as a decimal
                // string.
                current_data =
                    Long.valueOf(CalendarDateUtil.parseDate(current_data)).toString();
                values.put("date", current_data);
            } else if (current_tag.equals("INFORMATION") /* INFORMATION标签 */
            ) {
                values.put("body", current_data);
            }
            entity.moveNext();
        }

        if (false == hasAddress) {
            return emptyAddress(values);
        } else {
            if (null != boxType) {
                return values;
            }
        }

        return null;
    }

    public abstract Map getDateIndex();

    /**
     * Returns the dao the AdaptiveDaoManager holds. If it has none, picks SYSSmsDaoV1 below SDK 5
     * and SYSSmsDaoV2 otherwise, and stores it in the manager so later calls reuse that one.
     */
    public static DataDao getIDao(Context context) {
        DataDao re =
            AdaptiveDaoManager.getInstance(context).getSmsDao();
        if (re == null) {
            PLog.w("IDao", " IDao sms is null model is" + Build.MODEL);
            if (DeviceInfo.isSdkBelow5()) {
                re = new SYSSmsDaoV1(context);
            } else {
                re = new SYSSmsDaoV2(context);
            }
            AdaptiveDaoManager.getInstance(context).setSmsDao(re);
        }

        return re;
    }

    // -------------------------------IDao----------------------------------------
    /* 插入短信到系统短信箱 */
    public String add(DataSet entity) {
        /* 参数合法性 */
        if (null == entity) {
            return null;
        }

        String uriId = null;

        AtomicInteger type = new AtomicInteger();
        try {
            ContentValues values = toContentValues(entity, type);

            if (null != values) {
                // A non-empty set name is sent as _id, so a message read by entityFromCursor is
                // inserted again under its old row id.
                if ((null != entity.getName())
                    && (!"".equals(entity.getName()))) {
                    values.put("_id", entity.getName());
                }

                Uri uri2 = resolver.insert(uri, values);
                if (null != uri2) {
                    /* 取插入成功短信ID作为uriId */
                    long id = ContentUris.parseId(uri2);
                    uriId = Long.valueOf(id).toString();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and the method returns null the same way as when the
            // values are rejected.
            PLog.e("SYSSmsDao", "add(), " + e.toString());
        }

        return uriId;
    }

    /* 根据主键删除单条短信 */
    public DaoResultCode deleteById(String id) {
        // Deletes by _id under uri; a null id or zero rows removed both report ENTITY_NOT_FOUND.
        if (null == id) {
            return DaoResultCode.ENTITY_NOT_FOUND;
        }
        if (resolver.delete(uri, "_id=?", new String[] {
                id
        }) > 0) {
            return DaoResultCode.ACTION_SUCCEED;
        }
        return DaoResultCode.ENTITY_NOT_FOUND;
    }

    @Override
    public String resolveName(String fileName) {
        return null;
    }

    /* 清空短信草稿箱 */
    public void deleteDrafts() {
        Uri uri2 = ContentUris.withAppendedId(conversationsUri, -1);

        resolver.delete(uri2, "type=3", null);
    }

    /* 删除一组短信 */
    public DaoResultCode deleteMultiple(String ids[]) {
        PLog.v("SYSSmsDao", "delete mutiple enter");
        if ((null != ids) && (ids.length > 0)) {
            List asList = Arrays.asList(ids);
            final int size = asList.size();
            for (int i = 0; i < asList.size();) {
                int end;
                if (i + 250 > size) {
                    end = size;
                } else {
                    end = i + 250;
                }
                List subList = asList.subList(i, end);
                final String inClause = buildInClause("_id", subList);
                if (null != inClause) {
                    try {
                        int deletedRows =
                            resolver.delete(Uri.parse("content://sms"),
                                            inClause, null);
                        if (deletedRows <= 0) {
                            return DaoResultCode.ACTION_FAILED;
                        }
                    } catch (Throwable e) {
                        PLog.e("SYSSmsDao", "delete Throwable " + e.getMessage());
                        return DaoResultCode.ACTION_FAILED;
                    }
                }
                i = end;
            }
            PLog.v("SYSSmsDao", "delete mutiple leave");
            return DaoResultCode.ACTION_SUCCEED;
        }
        return DaoResultCode.ENTITY_NOT_FOUND;
    }

    /* 根据主键，查询出单条短信 */
    public DataSet getById(String id) {
        DataSet re = null;
        if (null != id) {
            Uri uri2 = Uri.withAppendedPath(uri, id);
            Cursor cursor = resolver.query(uri2, null, null, null, null);
            if (null != cursor && !cursor.moveToFirst()) {
            }

            // entityFromCursor is still called on an empty cursor, so an id with no row gives null
            // unless the column state says otherwise.
            re = entityFromCursor(cursor);
            if (null != cursor) {
                cursor.close();
            }
        }
        return re;
    }

    /**
     * Returns one DataSet per row that entityFromCursor keeps, skipping the rows it drops. It
     * returns null when the query fails, or when the columns were never resolved, which includes
     * an empty table on a dao that has not yet read a row. An empty table after an earlier resolve
     * gives an empty list.
     */
    public List getAll() {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (null != cursor) {

            List smsList = new ArrayList();

            if (cursor.moveToFirst()) {
                resolveColumns(cursor);
            }

            if (!columnsResolved) {
                cursor.close();
                return null;
            }

            while (!cursor.isAfterLast()) {
                DataSet entity = entityFromCursor(cursor);
                if (null != entity) {
                    smsList.add(entity);
                }

                cursor.moveToNext();
            }
            cursor.close();
            return smsList;
        }

        return null;
    }

    public abstract List getEntities(List list);

    /* 把值转成SQL字符串字面量，null保持为SQL NULL */
    private static String quoteValue(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it; null
        // becomes the bare SQL keyword null.
        return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Example: column "_id" with ["5","7"] gives "_id IN ('5','7')"; a null or empty list gives
     * null. The values are written into the SQL text, not passed as arguments.
     */
    private final String buildInClause(String colName, List valueList) {
        if (valueList == null || valueList.size() == 0) {
            return null;
        }
        final int size = valueList.size();
        StringBuilder sb = new StringBuilder(size * 5 + 19);
        if (size > 0) {
            sb.append(colName);
            sb.append(" IN (");
            final Iterator iterator = valueList.iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                sb.append(quoteValue(id));
                sb.append(',');
            }
            // Change the last ',' into a ')'
            sb.setCharAt(sb.length() - 1, ')');
        }
        return sb.toString();
    }

    @Override
    public DaoResultCode getResultCode() {
        PLog.v("SYSSmsDao", "delete all enter");
        try {
            final List ids = loadList(null, false);
            return deleteMultiple((String[]) ids.toArray(new String[] {}));
        } catch (Throwable e) {
            PLog.e("SYSSmsDao", "delete Throwable " + e.getMessage());
            return DaoResultCode.ACTION_FAILED;
        }
    }

    @Override
    public boolean deleteItems(List entities, int results[]) {
        // Each entity is applied with update, not deleted. results needs at least entities.size()
        // slots, and a null entity records TCC_ERR_DATA_INVALID. Always returns true.
        DaoResultCode r;
        for (int i = 0; i < entities.size(); i++) {
            DataSet entity = (DataSet) entities.get(i);
            if (null == entity) {
                results[i] = ErrorCode.TCC_ERR_DATA_INVALID.getCode();
            } else {
                r = update(entity);
                // The DaoResultCode from update is turned into an ErrorCode value by
                // CalendarDateUtil.toCode.
                results[i] = CalendarDateUtil.toCode(r);
            }
        }
        return true;
    }

    /**
     * 根据指定的Entity来修改数据库中相应的短信。
     */
    public DaoResultCode update(DataSet entity) {
        /* 参数合法性 */
        DaoResultCode ret = DaoResultCode.ENTITY_NOT_FOUND;
        if (null == entity) {
            return ret;
        }

        if (!entity.reset()) {
            return ret;
        }

        try {
            Uri uri2 = Uri.withAppendedPath(uri, entity.getName());
            AtomicInteger type = new AtomicInteger();
            ContentValues values = toContentValues(entity, type);
            if (null == values) {
                return DaoResultCode.ENTITY_NOT_FOUND;
            }

            // Type 3 is replaced instead of edited: the old row is deleted by id and the entity is
            // added again, which reuses the same id as _id.
            if (type.get() == 3) {
                deleteById(entity.getName());
                if (null != add(entity)) {
                    ret = DaoResultCode.ACTION_SUCCEED;
                } else {
                    ret = DaoResultCode.ACTION_FAILED;
                }
            } else {
                // Zero rows updated means no row has that id, and this is reported as
                // ENTITY_NOT_FOUND.
                int rows = resolver.update(uri2, values, null, null);
                if (rows > 0) {
                    ret = DaoResultCode.ACTION_SUCCEED;
                } else {
                    ret = DaoResultCode.ENTITY_NOT_FOUND;
                }
            }
        } catch (Exception e) {
            PLog.e("SYSSmsDao", "update(), " + e.toString());
            return DaoResultCode.ACTION_FAILED;
        }

        return ret;
    }

    @Override
    public List loadList(List phoneNumbers, boolean isDraft) {
        ArrayList smsIds = new ArrayList();
        if (phoneNumbers == null) {
            Cursor cursor =
                resolver.query(Uri.parse("content://sms"),
                               new String[] {
                                       "_id"
                               }, null, null, null);
            try {

                if (cursor == null) {
                    return smsIds;
                } else {
                    if (!cursor.moveToFirst()) {
                        return smsIds;
                    }

                    while (true) {

                        if (cursor.isAfterLast()) {
                            return smsIds;

                        } else {
                            smsIds.add(cursor.getString(0));
                        }
                        cursor.moveToNext();
                    }
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Numbers are queried in chunks of 900. The remainder n takes indexes 0 to n-1, and each
        // full chunk tmpM takes the indexes from n + tmpM*900 through 899 more. Example: 1905
        // numbers give m=2 and n=105; the loop runs chunk 1 (1005-1904), then chunk 0 (105-1004),
        // and the remainder query covers 0-104.
        int k = phoneNumbers.size();

        final int size = 900;
        int m = k / size;
        int n = k % size;
        String[] selectionArgs = null;
        if (m > 0) {
            // One array is reused by every full chunk, and each pass overwrites all 900 slots.
            selectionArgs = new String[size];
        }
        for (int tmpM = m - 1; tmpM >= 0; tmpM--) {

            for (int l = 0; l < size; ++l) {

                selectionArgs[l] = (String) phoneNumbers.get(n + l + tmpM * size);

            }

            String selection = buildPhoneSelection(selectionArgs, isDraft);
            Cursor cursor =
                resolver.query(Uri.parse("content://sms"),
                               new String[] {
                                       "_id"
                               }, selection,
                               (isDraft ? null : selectionArgs), null);
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    continue;
                }

                while (!cursor.isAfterLast()) {
                    smsIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }

                cursor.close();
            }

        }
        if (n > 0) {
            selectionArgs = new String[n];
            for (int l = 0; l < n; ++l) {
                selectionArgs[l] = (String) phoneNumbers.get(l);
            }

            String selection = buildPhoneSelection(selectionArgs, isDraft);
            Cursor cursor =
                resolver.query(Uri.parse("content://sms"),
                               new String[] {
                                       "_id"
                               }, selection,
                               (isDraft ? null : selectionArgs), null);
            if (cursor != null) {
                // An empty result here only ends the last query, so the ids already collected are
                // still returned.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return smsIds;
                }

                while (!cursor.isAfterLast()) {
                    smsIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
        return smsIds;
    }

    /**
     * Draft mode ORs one PHONE_NUMBERS_EQUAL test per number, from the last index down to index 0,
     * and needs at least one number. Example for [a,b,c]: tests for c, then b, then a. Otherwise
     * it returns one placeholder per value for thread_id, e.g. three values give "thread_id
     * IN(?,?,?)". The capacity is only a starting size for the builder.
     */
    protected String buildPhoneSelection(String[] phoneNumbers, boolean isDraft) {
        final int size = phoneNumbers.length;
        int capacity = (isDraft ? 47 * size : 2 * size + 13);
        StringBuilder sb = new StringBuilder(capacity);
        if (isDraft) {
            for (int i = size - 1; i > 0; --i) {
                sb.append("PHONE_NUMBERS_EQUAL(").append(quoteValue(phoneNumbers[i]))
                    .append(",address) OR ");
            }
            sb.append("PHONE_NUMBERS_EQUAL(").append(quoteValue(phoneNumbers[0]))
                .append(",address)");
        } else {
            sb.append("thread_id IN(");
            for (int i = size; i > 0; --i) {
                if (i != size) {
                    sb.append(',');
                }
                sb.append('?');
            }
            sb.append(')');
        }
        return sb.toString();
    }

}
