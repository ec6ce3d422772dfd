/*
 * Same empty-address hook as the V1 variant but over SYSSmsDaoV2: "address" becomes an empty
 * string on the given values, which are then returned.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.content.ContentValues;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class LG_P500_SMSV2 extends SYSSmsDaoV2 {
    protected LG_P500_SMSV2() {
        super(null);
    }

    @Override
    protected ContentValues emptyAddress(final ContentValues value) {
        value.put("address", "");

        return value;
    }
}
