/*
 * Restricts the ID query to rows whose numbertype differs from the text 'null'; in SQL a NULL
 * numbertype also fails this comparison, so those rows are excluded too.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.database.Cursor;
import android.provider.CallLog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class Samsung_I9023_CalllogDaoV2 extends SYSCallLogDaoV2 {
    protected Samsung_I9023_CalllogDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryIds() {
        return this.contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "numbertype<>'null'", null, null);
    }
}
