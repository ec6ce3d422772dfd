/*
 * Picks out phone-stored contacts by requiring indicate_phone_or_sim_contact = -1 on non-deleted
 * raw contacts, with parent SYSContactDaoV2 queries as the fallback. Both overrides use that
 * literal filter with no selection arguments. applyAccountValues writes null for both the account
 * name and the account type.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class PHILIPS_W632_ContactDaoV2 extends SYSContactDaoV2 {
    
    @Override
    protected void loadAllEntityIds(ArrayList allEntityID) {
        Cursor cursor = null;
        try {
            
            // The column name and value sit directly in the selection string, so the
            // selection-args parameter is null.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + " = 0 AND indicate_phone_or_sim_contact = -1",
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(allEntityID);
            }
            // Cleared after both the own-query path and the fallback path, but not when a
            // Throwable is caught.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("PHILIPS_W632_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + " = 0 AND indicate_phone_or_sim_contact = -1",
                    null, null);
        } catch (Throwable e) {
            PLog.e("PHILIPS_W632_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // Falls back whenever the query throws, returns null or finds no rows. A non-empty cursor
        // goes back on its first row for the caller to close.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

    /**
     * Both account columns receive null instead of any name or type.
     */
    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, null).withValue(
                RawContacts.ACCOUNT_TYPE, null);
    }

    /**
     * Protected; null is forwarded to the parent constructor.
     */
    protected PHILIPS_W632_ContactDaoV2() {
        super(null);
    }
}
