/*
 * For the V2 SMS DAO, the empty-address hook writes an empty string under "address" into the given
 * values and returns that same object.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.content.ContentValues;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class HTC_Desire_SMSV2 extends SYSSmsDaoV2 {
    protected HTC_Desire_SMSV2() {
        super(null);
    }

    @Override
    protected ContentValues emptyAddress(ContentValues values) {
        values.put("address", "");
        return values;
    }
}
