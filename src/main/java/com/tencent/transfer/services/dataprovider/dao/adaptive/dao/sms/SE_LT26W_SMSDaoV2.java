/*
 * Uses a delivery_status column: the filter drops types 3 to 6, two senders and status 3, but
 * keeps rows with a NULL status.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.database.Cursor;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class SE_LT26W_SMSDaoV2 extends SYSSmsDaoV2 {
    protected SE_LT26W_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address<>'go.10086.cn' AND address<>'WAPPush' AND (delivery_status<>3 or delivery_status is null)";
    }

    @Override
    protected boolean isDelivered(Cursor cursor) {
        int index = cursor.getColumnIndex("delivery_status");
        // A cursor without the column counts as not delivered, so getInt is never reached with -1.
        if (index == -1) {
            return false;
        }
        return cursor.getInt(index) == 3;
    }
}
