/*
 * Replaces the parent's SMS query so that all columns of uri are read through resolver, keeping
 * only rows whose type is above zero, in the provider's default order.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.database.Cursor;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV1;

public class Dopod_A8188_SMSDaoV1 extends SYSSmsDaoV1 {
    protected Dopod_A8188_SMSDaoV1() {
        super(null);
    }

    @Override
    protected Cursor queryCursor() {
        String[] projection = null;
        String selection = "type>?";
        String[] selectArgs = new String[] {
            "0"
        };
        return resolver.query(uri, projection, selection, selectArgs, null);
    }
}
