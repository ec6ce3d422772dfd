/*
 * Writes call-log records as one batch of ContentProviderOperations. buildInsert turns each record
 * into an insert, and syncItems applies all of them in one applyBatch under CallLog.AUTHORITY. An
 * index array then maps each result back to its record. Names come from the object that
 * DataDaoFactory.create(0, context) returns, used as a StringTransformer. If the batch throws,
 * every record fails; a record that builds no insert fails without affecting the others.
 */
package com.tencent.transfer.services.dataprovider.dao.callLog;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.StringTransformer;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Call log for SDK 5 and later: reads as V1, writes all records in one batch.
 */
public class SYSCallLogDaoV2 extends SYSCallLogDaoV1 {

    public SYSCallLogDaoV2(Context context) {
        super(context);
    }

    /**
     * Writes the contact id the contact DAO gives for value into column, if it gives one. Device
     * variants write it elsewhere.
     */
    protected void putDecodedValue(Context context, String column, String value,
                                   ContentProviderOperation.Builder builder) {
        // The factory result is cast to StringTransformer, and a null result writes nothing.
        StringTransformer tran = (StringTransformer) DataDaoFactory.create(0, context);
        if (tran != null) {
            String contactId = tran.decodeValue(value);
            // A null or empty id leaves the column unset.
            if (contactId != null && contactId.length() > 0) {
                builder.withValue(column, contactId);
            }
        }
    }

    /** The insert for one record, with the values addEntry writes; null for an empty record. */
    protected ContentProviderOperation buildInsert(DataSet entity) {
        // A null or empty record gives no operation, and syncItems then marks that record failed.
        if (entity == null || !entity.reset()) {
            return null;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Calls.CONTENT_URI);
        // The number defaults to "-1" when there is no TEL item. A start or end of 0 means
        // unknown, and these two values are used only to derive a missing duration.
        String number = "-1";
        String name = null;
        String duration = null;
        long start = 0;
        long end = 0;
        for (; !entity.isAtEnd(); entity.moveNext()) {
            DataItem item = entity.getCurrentItem();
            // Null items are skipped without ending the walk over the record.
            if (item == null) {
                continue;
            }
            String tag = item.get(0);
            if (tag.equals("TEL")) {
                number = item.get(2);
            } else if (tag.equals("N")) {
                name = item.get(2);
            } else if (tag.equals("STARTTIME")) {
                start = CalendarDateUtil.parseTime(item.get(2));
                // The DATE column is set only when the record has STARTTIME.
                builder.withValue(Calls.DATE, start);
            } else if (tag.equals("ENDTIME")) {
                end = CalendarDateUtil.parseTime(item.get(2));
            } else if (tag.equals("DURATION")) {
                duration = item.get(2);
            } else if (tag.equals("CALLTYPE")) {
                String t = item.get(2);
                // A CALLTYPE value other than these three leaves the TYPE column unset.
                if (t.equals("INCOMING")) {
                    builder.withValue(Calls.TYPE, Calls.INCOMING_TYPE);
                } else if (t.equals("OUTGOING")) {
                    builder.withValue(Calls.TYPE, Calls.OUTGOING_TYPE);
                } else if (t.equals("MISS")) {
                    builder.withValue(Calls.TYPE, Calls.MISSED_TYPE);
                }
            }
        }
        // The number is always written, falling back to "-1" when the record has no TEL.
        builder.withValue(Calls.NUMBER, number);
        // A cached name is written only when the record has N. The name the transformer gives for
        // the number wins, and the record's N is used when that lookup gives null or empty.
        if (name != null) {
            StringTransformer trans = (StringTransformer) DataDaoFactory.create(0, context);
            String callName = trans == null ? null : trans.encodeValue(number);
            builder.withValue(Calls.CACHED_NAME, callName == null || callName.length() == 0 ? name : callName);
            // When useNameLookup is set, the id found for the number is also written into
            // columnName through putDecodedValue.
            if (useNameLookup) {
                putDecodedValue(context, columnName, number, builder);
            }
        }
        if (duration == null) {
            // Without DURATION, the duration is the whole seconds between start and end; e.g.
            // start 1000000 and end 1065000 give "65". A missing time, or an end not after the
            // start, gives "0".
            duration = String.valueOf(start != 0 && end != 0 && start < end ? (end - start) / 1000 : 0);
        }
        builder.withValue(Calls.DURATION, duration);
        return builder.build();
    }

    @Override
    public boolean syncItems(List entities, List ids, int[] results) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // opIndex[i] is the position of record i's insert in ops, or -1 when buildInsert gave
        // none, since ops skips those records. For example, records A, empty and B give opIndex
        // {0, -1, 1}.
        int[] opIndex = new int[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            ContentProviderOperation op = isSupported() ? buildInsert((DataSet) entities.get(i)) : null;
            opIndex[i] = op == null ? -1 : ops.size();
            if (op != null) {
                ops.add(op);
            }
        }
        ContentProviderResult[] done = null;
        // An empty batch is not sent, and done stays null, so every record fails.
        if (!ops.isEmpty()) {
            try {
                // An exception is logged and leaves done null, which makes every record fail.
                done = contentResolver.applyBatch(CallLog.AUTHORITY, ops);
            } catch (Exception e) {
                PLog.error("SYSCallLogDao", "syncItems " + e.toString());
            }
        }
        for (int i = 0; i < entities.size(); i++) {
            String id = null;
            // done holds one result per op in ops order, so done[opIndex[i]] belongs to record i;
            // parseId takes the new row id from its uri.
            if (done != null && opIndex[i] >= 0 && done[opIndex[i]].uri != null) {
                id = String.valueOf(ContentUris.parseId(done[opIndex[i]].uri));
            }
            ids.add(id);
            results[i] = id == null ? ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode()
                    : ErrorCode.TCC_ERR_NONE.getCode();
        }
        // Returns true in every case; the outcome of each record is in ids and results.
        return true;
    }
}
