/*
 * Keeps only rows whose service_type differs from the text 'null', in both the ID query and the
 * general call-log query, so the two cursors agree.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class Samsung_S7568_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected Samsung_S7568_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "service_type <> 'null'", null, null);
    }

    @Override
    protected Cursor queryCallLog(String[] projection, String selection) {
        if (selection != null) {
            // The comparison is against the string 'null'; a SQL NULL service_type also fails it,
            // so such rows are dropped as well, with results sorted newest first.
            return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, selection + " AND service_type <> 'null'", null, "date DESC");
        }
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, " service_type <> 'null'", null, "date DESC");
    }
}
