/*
 * Restricts contact reads to non-deleted raw contacts whose account type is
 * "com.oppo.contacts.device", and uses the parent SYSContactDaoV2 queries when no such row exists.
 * loadAllEntityIds collects the matching _ID values as strings, and queryContactCursor returns a
 * cursor over the same rows. Writes are not overridden, so inserted contacts get the parent's
 * account values.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class OPPO_U701_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void loadAllEntityIds(ArrayList allEntityID) {
        Cursor cursor = null;
        try {

            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_TYPE + " = ? ",
                    new String[] {
                        "com.oppo.contacts.device"
                    }, null);
            // An empty result and a null cursor are handled alike. Three matching rows with ids 2,
            // 3 and 7 append "2", "3" and "7" in cursor order.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                // The parent fills the same list; finally still closes the empty or null cursor
                // after this return.
                super.loadAllEntityIds(allEntityID);
                return;
            }

        } catch (Throwable e) {
            PLog.e("OPPO_U701_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected Cursor queryContactCursor() {
        Cursor cursor;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_TYPE + " = ? ",
                    new String[] {
                        "com.oppo.contacts.device"
                    }, null);
        } catch (Throwable e) {
            PLog.e("OPPO_U701_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // The caller receives a cursor positioned on its first row and owns closing it. An empty
        // cursor is closed here before the parent query's cursor takes its place.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

    /**
     * Protected; null is handed to the parent constructor.
     */
    protected OPPO_U701_ContactDaoV2() {
        super(null);
    }
}
