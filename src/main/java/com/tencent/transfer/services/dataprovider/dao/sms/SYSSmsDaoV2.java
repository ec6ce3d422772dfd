package com.tencent.transfer.services.dataprovider.dao.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SMS access through content://sms for SDK 5 and later. Device variants narrow which rows count
 * as messages through getFilterClause.
 */
public class SYSSmsDaoV2 extends SYSSmsDao {

    protected SYSSmsDaoV2(Context context) {
        super(context);
        // The uri must be set here because queryCursor reads it on every call.
        uri = Uri.parse("content://sms");
        this.initFolderMaps();
    }

    /** Selection that every full read and count applies; null reads all rows. */
    protected String getFilterClause() {
        // Null selects every row; a subclass returns a selection in the content provider's WHERE
        // syntax, without the keyword, to narrow the messages.
        return null;
    }

    protected Cursor queryCursor(String[] projection) {
        // No selection arguments and no sort order, so rows come in the provider's default order.
        return resolver.query(uri, projection, getFilterClause(), null, null);
    }

    @Override
    public int getCount() {
        Cursor cursor = null;
        try {
            cursor = queryCursor(null);
            if (cursor == null) {
                return 0;
            }
            // Side effect kept in a shared field: true only when the provider's rows have a seen
            // column.
            seenSupported = cursor.getColumnIndex("seen") >= 0;
            return cursor.getCount();
        } catch (Exception e) {
            // Any failure, including a query that throws, counts as 0 messages.
            PLog.e("SYSSmsDaoV2", "getCount " + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean syncItems(List entities, List ids, int results[]) {
        // results must hold at least entities.size() slots. ids gets one entry per entity in
        // order, null where add failed, so index i of ids and results both describe entity i. The
        // method returns true whatever happens; failures show only in results.
        for (int i = 0; i < entities.size(); ++i) {
            String uriId = add((DataSet) entities.get(i));
            ids.add(uriId);
            results[i] = (null == uriId) ? ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode()
                    : ErrorCode.TCC_ERR_NONE.getCode();
        }
        return true;
    }

    @Override
    public DataSet[] queryItems(String[] names) {
        // A null array and an empty array both lead to a full filtered read, because an empty list
        // falls through to the cursor branch of getEntities.
        List list = getEntities(names == null ? null : java.util.Arrays.asList(names));
        return list == null ? null : (DataSet[]) list.toArray(new DataSet[list.size()]);
    }

    /** One entry per name (null where none), or every filtered message when names is empty. */
    @Override
    public List getEntities(List names) {
        List re = new ArrayList();
        if ((null != names) && (names.size() > 0)) {
            for (int idx = 0; idx < names.size(); ++idx) {
                String name = (String) names.get(idx);
                // A null or empty name keeps its slot as null so the output lines up with names;
                // any other name is looked up alone with getById.
                re.add((null == name || StringUtil.isEmpty(name)) ? null : getById(name));
            }
            return re;
        }
        Cursor cursor = queryCursor(null);
        if (null == cursor) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                DataSet entity = entityFromCursor(cursor);
                // Rows for which entityFromCursor gives null are dropped, so this list can be
                // shorter than getCount.
                if (null != entity) {
                    re.add(entity);
                }
            }
        } finally {
            cursor.close();
        }
        return re;
    }

    /** Message id to its SENDDATE value, for every filtered message. */
    @Override
    public Map getDateIndex() {
        Map index = new HashMap();
        Cursor cursor = null;
        try {
            // getString(0) and getLong(1) below depend on this column order.
            cursor = queryCursor(new String[] {"_id", "date"});
            while (cursor != null && cursor.moveToNext()) {
                // For example a date of 0 ms becomes 19700101T000000Z.
                index.put(cursor.getString(0), CalendarDateUtil.formatDate(cursor.getLong(1)));
            }
        } catch (Exception e) {
            // On a failure the entries read so far are still returned.
            PLog.e("SYSSmsDaoV2", "getDateIndex " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }
}
