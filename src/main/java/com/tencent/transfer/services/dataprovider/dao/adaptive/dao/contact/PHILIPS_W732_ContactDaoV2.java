/*
 * Reads and writes contacts under the raw-contact account named "Phone", with the parent
 * SYSContactDaoV2 queries as the fallback when that account has no rows. loadAllEntityIds and
 * queryContactCursor share one selection on DELETED and ACCOUNT_NAME. applyAccountValues writes
 * that same name with type "Local Phone Account", keeping inserted rows inside the read filter.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class PHILIPS_W732_ContactDaoV2 extends SYSContactDaoV2 {
    
    @Override
    protected void loadAllEntityIds(ArrayList allEntityID) {
        Cursor cursor = null;
        try {
            
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ?",
                    new String[] {
                        "Phone"
                    }, null);
            // When moveToFirst fails, because the result is empty or the cursor is null, the
            // parent collects the ids instead. Otherwise each row's _ID string is appended in
            // order, so ids 12 and 15 add "12" then "15".
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(allEntityID);
            }
            // Runs after both the own-query branch and the fallback branch; a caught Throwable
            // skips it.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("PHILIPS_W732_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ?",
                    new String[] {
                        "Phone"
                    }, null);
        } catch (Throwable e) {
            PLog.e("PHILIPS_W732_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // The empty cursor must be closed here because its reference is overwritten next. The
        // cursor that is returned belongs to the caller.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

    /**
     * Must stay equal to the "Phone" name in the reads above so that written contacts are found
     * again.
     */
    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone").withValue(
                RawContacts.ACCOUNT_TYPE, "Local Phone Account");
    }

    /**
     * Protected; null goes to the parent constructor.
     */
    protected PHILIPS_W732_ContactDaoV2() {
        super(null);
    }
}
