/*
 * Reads and writes contacts under one raw-contact account named "phone-contacts", and uses the
 * parent SYSContactDaoV2 queries when that account yields nothing. loadAllEntityIds and
 * queryContactCursor run the same RawContacts query for non-deleted rows with that account name.
 * applyAccountValues stamps that name, with type "com.contacts.phone", onto written rows, so new
 * contacts land where the reads look.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class MOTO_XT_Base_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void loadAllEntityIds(ArrayList allEntityID) {
        Cursor cursor = null;
        try {

            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[] {
                        "phone-contacts"
                    }, null);
            // moveToFirst is false on an empty result, so both zero matching rows and a null
            // cursor take the parent path. For matching rows with ids 4 and 9, "4" and "9" are
            // appended after whatever the list already holds.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                // The return only ends the try block; finally still runs and closes this cursor,
                // which is null or empty here.
                super.loadAllEntityIds(allEntityID);
                return;
            }

        } catch (Throwable e) {
            PLog.e("MOTO_XT_Base_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[] {
                        "phone-contacts"
                    }, null);
        } catch (Throwable e) {
            PLog.e("MOTO_XT_Base_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // A cursor that comes back is already on its first row. An empty one is closed before the
        // parent query replaces it, and the caller must close whatever this method returns.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

    /**
     * The account name here must match the one used in the read filters above, or inserted
     * contacts would not be picked up by them.
     */
    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "phone-contacts").withValue(
                RawContacts.ACCOUNT_TYPE, "com.contacts.phone");
    }

    /**
     * Protected, so only this package or subclasses create it; null is passed to the parent
     * constructor.
     */
    protected MOTO_XT_Base_ContactDaoV2() {
        super(null);
    }
}
