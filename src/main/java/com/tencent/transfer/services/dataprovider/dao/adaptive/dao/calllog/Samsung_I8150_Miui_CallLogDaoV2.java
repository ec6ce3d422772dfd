/*
 * Restricts the ID query to call-log rows whose type is not 10, leaving general call-log queries
 * and writes to the inherited system DAO.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class Samsung_I8150_Miui_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected Samsung_I8150_Miui_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "type <> 10", null, null);
    }
}
