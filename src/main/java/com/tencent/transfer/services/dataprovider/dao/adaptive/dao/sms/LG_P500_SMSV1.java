/*
 * For the V1 SMS DAO, the empty-address hook sets "address" to an empty string in the passed
 * values and returns the same instance.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.content.ContentValues;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV1;

public class LG_P500_SMSV1 extends SYSSmsDaoV1 {
    protected LG_P500_SMSV1() {
        super(null);
    }

    @Override
    protected ContentValues emptyAddress(final ContentValues value) {
        value.put("address", "");
        return value;
    }
}
