/*
 * Reads and writes contacts under the account named "Phone contacts" (type
 * "com.sonyericsson.localcontacts"), with the parent SYSContactDaoV2 queries as the fallback when
 * that account has no non-deleted rows. loadAllEntityIds binds the name through a selection
 * argument, while queryContactCursor places it as a quoted literal; both match the same rows.
 * applyAccountValues writes that same name, so inserted contacts stay within the read filter.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class SE_MT25i_ContactDaoV2 extends SYSContactDaoV2 {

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
                        "Phone contacts"
                    }, null);
            // Both an empty result and a null cursor fall through to the parent. Matching rows
            // with ids 1 and 6 append "1" and "6" in cursor order.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                // Returns right after the parent load; finally still closes the null or empty
                // cursor.
                super.loadAllEntityIds(allEntityID);
                return;
            }

        } catch (Throwable e) {
            PLog.e("SumSung_GT_I9100_ContactV2", "getAllEntityId Throwable " + e.getMessage());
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
            // The account name is embedded as a SQL literal here rather than bound as an argument,
            // yet the filter is equivalent to the one in loadAllEntityIds.
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME
                            + " = 'Phone contacts'", null, null);
        } catch (Throwable e) {
            PLog.e("SumSung_GT_I9100_ContactV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // An empty cursor is closed before the parent's cursor replaces it. A non-empty cursor is
        // returned on its first row for the caller to close.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

    /**
     * Must match the "Phone contacts" name used by both read queries.
     */
    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts").withValue(
                RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    protected SE_MT25i_ContactDaoV2() {
        super(null);
    }
}
