/*
 * Reads ids of raw contacts not marked deleted, using the provider's mode_id column to narrow the
 * set, and falls back to the parent class when the query gives no cursor or no rows.
 * getAllEntityId fills a list the caller supplies, while queryNumber returns an open cursor; both
 * use the inherited contentResolver.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class ZTE_Base_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {

        Cursor c = null;

        try {
            // mode_id is fetched as a column rather than filtered in the selection, so it is read
            // at index 1 below. Any Throwable from the query or the loop is logged and swallowed,
            // which can leave ids partly filled.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                            ContactsContract.RawContacts._ID, "mode_id"},
                    "" + ContactsContract.RawContacts.DELETED + "=?",
                    new String[]{String.valueOf(0)}, null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // only raw contacts stored with mode_id 0 are collected
                    if (c.getInt(1) == 0) {

                        ids.add(c.getString(0));
                    }

                    c.moveToNext();
                }
            } else {
                // The fallback runs only when the cursor is null or empty. If rows come back but
                // none has mode_id 0, ids stays empty and the parent is not called.
                super.getAllEntityId(ids);
            }
        } catch (Throwable e) {
            PLog.e("ZTE_Base_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                    "" + ContactsContract.RawContacts.DELETED + "=?" + " AND mode_id=?",
                    new String[]{"" + 0, "" + 0}, null);
        } catch (Throwable e) {
            PLog.e("ZTE_Base_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // A non-empty cursor is returned open and already on its first row, so the caller must
        // close it. An empty cursor is closed here before the parent's cursor is used.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }

        return super.queryNumber();
    }

    protected ZTE_Base_ContactDaoV2() {
        super(null);
    }
}
