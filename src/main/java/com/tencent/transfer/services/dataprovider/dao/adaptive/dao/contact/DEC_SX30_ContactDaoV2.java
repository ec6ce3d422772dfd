/*
 * Changes only the cursor-based ID lookup: it keeps raw contacts that are not deleted and whose
 * device column is_sim_contact is 0. If there is no result, it uses the superclass query.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 
 * 联系人问题适配
 *
 */
public class DEC_SX30_ContactDaoV2 extends SYSContactDaoV2 {
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            // Both values are bound as "0" through the argument array, in the order deleted, then
            // is_sim_contact.
            String selection = ContactsContract.RawContacts.DELETED + "=? AND "
                    + "is_sim_contact" + "=?";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, new String[]{String.valueOf(0), String.valueOf(0)}, null);
        } catch(Throwable e) {
            PLog.e("DEC_SX30_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        
        // A non-empty cursor is returned positioned on its first row. Otherwise the empty cursor
        // is closed and the superclass result replaces it.
        if (cursor != null && cursor.moveToFirst()) {
            
        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }
        
        return cursor;
    }

    protected DEC_SX30_ContactDaoV2() {
        super(null);
    }
}
