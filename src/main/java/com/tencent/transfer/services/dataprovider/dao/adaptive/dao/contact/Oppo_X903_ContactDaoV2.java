/*
 * Limits contact reads to non-deleted raw contacts whose account name is "oppo", and defers to the
 * SIM_Acount_Name_ContactDaoV2 parent when none match. Both overrides share that one filter. After
 * either path completes, loadAllEntityIds clears contactCache.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class Oppo_X903_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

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
                        "oppo"
                    }, null);
            // Zero matching rows or a null cursor send the work to the parent instead; otherwise
            // each matching _ID is appended as a string.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allEntityID.add(cursor.getString(0)); // 记录_id
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(allEntityID);
            }
            // There is no early return in the fallback branch, so this clear runs after both the
            // own-query path and the parent path. It is skipped only when a Throwable escapes
            // first.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("KUPAI_N930_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                        "oppo"
                    }, null);
        } catch (Throwable e) {
            PLog.e("KUPAI_N930_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // An empty cursor is closed and replaced by the parent's. A non-empty one is returned on
        // its first row, and the caller must close it.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;
    }

}
