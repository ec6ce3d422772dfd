/*
 * Narrows the raw-contact query to undeleted rows with DIRTY = 1. It also tags raw-contact
 * builders with the "Phone contacts" account name and a local-contacts account type.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class SonyEricsson_X10i_ContactDaoV2 extends SYSContactDaoV2 {
    
    @Override
    protected Cursor queryRawContactCursor() {
        Cursor n = null;
        try {
            n = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED + "=? AND " + RawContacts.DIRTY + "=?",
                    new String[] { String.valueOf(0), String.valueOf(1) }, null);
        } catch (Throwable throwable) {
            PLog.e("SonyEricsson_X10i_ContactDaoV2", "queryNumber Throwable " + throwable.getMessage());

        }
        
        // Falls back to the parent's query when the narrowed one fails or finds nothing. An empty
        // cursor is closed first so it does not leak.
        if (n == null || !n.moveToFirst()) {
            if (n != null) {
                n.close();
            }
            n = super.queryRawContactCursor();
        }
        
        return n;
    }

    @Override
    protected Builder withAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts")
                      .withValue(RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    protected SonyEricsson_X10i_ContactDaoV2() {
        super(null);
    }
}
