/*
 * Limits both the ID query and the general call-log query to rows whose logtype column equals 100,
 * leaving all other system DAO behavior inherited.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class Samsung_GT_I9018_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected Samsung_GT_I9018_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "logtype = 100", null, null);
    }

    @Override
    protected Cursor queryCallLog(String[] projection, String selection) {
        if (selection != null) {
            // A caller's selection is combined with the logtype filter by AND, and rows are
            // ordered newest date first.
            return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, selection + " AND logtype = 100", null, "date DESC");
        }
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, " logtype = 100", null, "date DESC");
    }
}
