/*
 * Reads the call log through three overridable hooks: isSupported, queryIds and queryCallLog.
 * loadList lists row ids, and queryAllEntities lists formatted start times. queryItems fetches the
 * selected ids in one query with PROJECTION and turns each row into a CallLogData record through
 * entityFromCursor. syncItems writes each record with addEntry and reports an id and a code per
 * record. When isSupported is false, loadList and queryAllEntities return empty lists, queryItems
 * returns null and every write fails.
 */
package com.tencent.transfer.services.dataprovider.dao.callLog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.sink.CallLogData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Call log read from Calls.CONTENT_URI as records TEL, N, STARTTIME, DURATION and CALLTYPE, and
 * written one row at a time through addEntry.
 */
public class SYSCallLogDaoV1 extends SYSCallLogDao {

    /**
     * Column order matters: entityFromCursor reads by index 0 to 5 as _id, number, cached name,
     * date, duration and type.
     */
    protected static final String[] PROJECTION = {
            Calls._ID, Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE, Calls.DURATION, Calls.TYPE
    };

    public SYSCallLogDaoV1(Context context) {
        super(context);
    }

    /** Whether this device's call log can be read and written at all. */
    protected boolean isSupported() {
        // The reads and syncItems check this hook, so a subclass that returns false makes the
        // reads empty and every write fail.
        return true;
    }

    /** Cursor over the _id of every call this DAO transfers. */
    protected Cursor queryIds() {
        // Selects all rows with no filter; loadList walks this cursor for the id list.
        return contentResolver.query(Calls.CONTENT_URI, new String[] {Calls._ID}, null, null, null);
    }

    /** Cursor over the given columns of the calls matching selection (null for all), newest first. */
    protected Cursor queryCallLog(String[] projection, String selection) {
        // Sorted by date, newest first, so queryItems re-sorts its rows into the caller's order
        // afterwards.
        return contentResolver.query(Calls.CONTENT_URI, projection, selection, null, "date DESC");
    }

    @Override
    public List loadList(List selection, boolean isQueryByNum) {
        // Lookups by number are left to the superclass; only the plain id listing is done here.
        if (isQueryByNum) {
            return super.loadList(selection, isQueryByNum);
        }
        List ids = new ArrayList();
        if (!isSupported()) {
            return ids;
        }
        Cursor cursor = null;
        try {
            cursor = queryIds();
            // A null cursor or any Throwable returns null, whereas an unsupported device returns
            // an empty list. getCount maps both to 0, but other callers must handle null.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // The _id is read as a long and turned into a decimal string, the all-digit form
                // that queryItems accepts.
                ids.add(String.valueOf(cursor.getLong(0)));
            }
        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "loadList " + th.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        List ids = loadList(null, false);
        // A null list from a failed read counts as 0.
        return ids == null ? 0 : ids.size();
    }

    /** The STARTTIME value of every stored call, for the repeat filter. */
    @Override
    public List queryAllEntities() {
        List keys = new ArrayList();
        if (!isSupported()) {
            return keys;
        }
        Cursor cursor = null;
        try {
            // Reads only the date column of every row and formats it the same way entityFromCursor
            // writes STARTTIME, so the keys can be compared with that item of incoming records.
            cursor = queryCallLog(new String[] {Calls.DATE}, null);
            while (cursor != null && cursor.moveToNext()) {
                keys.add(CalendarDateUtil.format(cursor.getLong(0)));
            }
        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "queryAllEntities " + th.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return keys;
    }

    /** The stored calls with the given ids, in the order of ids; unknown ids are left out. */
    @Override
    public DataSet[] queryItems(String[] ids) {
        if (!isSupported() || ids == null || ids.length == 0) {
            return null;
        }
        List numeric = new ArrayList();
        for (String id : ids) {
            // Only all-digit ids reach the selection. For example {"12", "x", null, "7"} keeps
            // "12" and "7". If none are left, the result is an empty array rather than null.
            if (id != null && id.matches("\\d+")) {
                numeric.add(id);
            }
        }
        if (numeric.isEmpty()) {
            return new DataSet[0];
        }
        Map found = new HashMap();
        Cursor cursor = null;
        try {
            // One query covers all the kept ids, through the selection that buildIdSelection
            // builds.
            cursor = queryCallLog(PROJECTION, buildIdSelection((String[]) numeric.toArray(new String[0])));
            while (cursor != null && cursor.moveToNext()) {
                DataSet entity = entityFromCursor(cursor);
                // Rows are keyed by record name, the _id string, so that they can be put back in
                // the order of ids after the newest-first query.
                found.put(entity.getName(), entity);
            }
        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "queryItems " + th.getMessage());
            // A query failure returns null for the whole call, not a partial array.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List result = new ArrayList();
        // Walking numeric rather than the map keeps the caller's order, and an id given twice
        // appears twice.
        for (Object id : numeric) {
            if (found.containsKey(id)) {
                result.add(found.get(id));
            }
        }
        return (DataSet[]) result.toArray(new DataSet[result.size()]);
    }

    /** One call row (columns as in PROJECTION) as a record. */
    protected DataSet entityFromCursor(Cursor cursor) {
        CallLogData entity = new CallLogData();
        entity.setName(cursor.getString(0));
        addItem(entity, "TEL", cursor.getString(1));
        addItem(entity, "N", cursor.getString(2));
        // The date in milliseconds is formatted by CalendarDateUtil; the duration stays as the
        // provider's string.
        addItem(entity, "STARTTIME", CalendarDateUtil.format(cursor.getLong(3)));
        addItem(entity, "DURATION", cursor.getString(4));
        // Types other than incoming, outgoing and missed leave callType null, and then no CALLTYPE
        // item is added.
        int type = cursor.getInt(5);
        String callType = null;
        if (type == Calls.INCOMING_TYPE) {
            callType = "INCOMING";
        } else if (type == Calls.OUTGOING_TYPE) {
            callType = "OUTGOING";
        } else if (type == Calls.MISSED_TYPE) {
            callType = "MISS";
        }
        addItem(entity, "CALLTYPE", callType);
        return entity;
    }

    private static void addItem(DataSet entity, String name, String value) {
        // Null or empty values add no item, so a call with no cached name has no N item.
        if (!TextUtils.isEmpty(value)) {
            DataItem item = new DataItem();
            item.append2(0, name);
            item.append2(2, value);
            entity.addItem(item);
        }
    }

    @Override
    public boolean syncItems(List entities, List ids, int[] results) {
        for (int i = 0; i < entities.size(); i++) {
            // isSupported is checked for each record; addEntry gives the new id or null.
            String id = isSupported() ? addEntry((DataSet) entities.get(i)) : null;
            ids.add(id);
            results[i] = id == null ? ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode()
                    : ErrorCode.TCC_ERR_NONE.getCode();
        }
        // Returns true in every case; the outcome of each record is in ids and results.
        return true;
    }
}
