/*
 * Narrows the system call-log DAO's ID query to rows whose type column is not 4, while all other
 * queries and writes keep the inherited SYSCallLogDaoV2 behavior.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class HTC_G7_MIUI_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected HTC_G7_MIUI_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "type <> 4", null, null);
    }
}
