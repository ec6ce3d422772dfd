/*
 * Lists non-deleted raw contacts whose mode_id is 0, writing the constants straight into the
 * selection instead of binding them. It falls back to the parent class when no rows come back.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class ZTE_R750PLUS_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {
        Cursor c = null;

        try {
            // selectionArgs is null, so the filter text is sent as is. queryNumber repeats the
            // same condition, and the two must be changed together to keep their row sets alike.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND mode_id = 0", null, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            } else {
                super.getAllEntityId(ids);
            }

            // This runs after both the direct path and the fallback path, unless an exception
            // skips it.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("ZTE_R750PLUS_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected Cursor queryNumber() {
        Cursor c = null;
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                            ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND mode_id = 0",
                    null, null);
        } catch (Throwable e) {
            PLog.e("ZTE_R750PLUS_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // Ownership of a non-empty cursor passes to the caller. An empty one is closed before the
        // parent's cursor is returned instead.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }

        return super.queryNumber();

    }
}
