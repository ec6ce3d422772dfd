/*
 * Gathers ids of non-deleted raw contacts whose mode_id is 0, binding both values as arguments,
 * and falls back to the parent class when no rows are found. getAllEntityId then clears
 * contactCache. queryNumber gives the caller an open cursor over the same rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class ZTE_X876_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {

        Cursor c = null;
        try {
            // Any Throwable here is logged and swallowed, so ids may hold only the rows read
            // before the failure.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = ? AND mode_id=?",
                    new String[]{String.valueOf(0), "" + 0}, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            } else {
                super.getAllEntityId(ids);
            }

            // The cache is cleared after both the direct path and the fallback path, but not after
            // an exception.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("ZTE_X876_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    "deleted=? AND mode_id=?", new String[]{String.valueOf(0), "" + 0}, null);
        } catch (Throwable e) {
            PLog.e("ZTE_X876_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // The caller takes ownership of a non-empty cursor positioned on its first row. An empty
        // one is closed here.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }

        return super.queryNumber();
    }

    protected ZTE_X876_ContactDaoV2() {
        super(null);
    }

}
