/*
 * Narrows the raw-contact query to rows that are undeleted and marked DIRTY = 1. Other behaviour
 * is inherited from SYSContactDaoV2.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class SonyEricsson_R800i_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Cursor queryRawContactCursor() {
        Cursor n = null;
        try {
            n = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED + "=? AND " + RawContacts.DIRTY + "=?",
                    new String[] { String.valueOf(0), String.valueOf(1) }, null);
        } catch (Throwable throwable) {
            PLog.e("SonyEricsson_R800i_ContactDaoV2", "queryNumber Throwable " + throwable.getMessage());

        }
        // No rows, no cursor or a thrown query all lead to the parent's query. An empty cursor is
        // closed first so it is not leaked.
        if (n == null || !n.moveToFirst()) {
            if (n != null) {
                n.close();
            }
            n = super.queryRawContactCursor();    
        }
        
        return n;
        
    }

    protected SonyEricsson_R800i_ContactDaoV2() {
        super(null);
    }

}
