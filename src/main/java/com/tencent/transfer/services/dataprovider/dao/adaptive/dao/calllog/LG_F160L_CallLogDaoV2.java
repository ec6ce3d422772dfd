/*
 * Excludes rows whose type is 1220, 1221, 813 or 814 from both the ID query and the general
 * call-log query, so the two cursors cover the same set of rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class LG_F160L_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected LG_F160L_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "type <> 1220 AND type <> 1221 AND type <> 813 AND type <> 814", null, null);
    }

    @Override
    protected Cursor queryCallLog(String[] projection, String selection) {
        if (selection != null) {
            // The caller's selection is joined to the exclusions with AND, and results come back
            // newest date first.
            return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, selection + " AND type <> 1220 AND type <> 1221 AND type <> 813 AND type <> 814", null, "date DESC");
        }
        // With no caller selection, the exclusions alone become the filter, still sorted by date
        // descending.
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, " type <> 1220 AND type <> 1221 AND type <> 813 AND type <> 814", null, "date DESC");
    }
}
