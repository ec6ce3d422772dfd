package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class ZTE_N970_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {
        Cursor c = null;
        try {
            // DELETED is bound as the string "0" and the account name as a second argument, so
            // only rows with exactly that account literal are kept.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = ? AND account_name=?",
                    new String[]{String.valueOf(0), "local@ztespecial_local.com"}, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            } else {
                super.getAllEntityId(ids);
            }

            // The cache is cleared after either branch, including the parent fallback. A Throwable
            // thrown earlier skips this step.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("ZTE_N970_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                    "" + ContactsContract.RawContacts.DELETED + "=?" + " AND account_name=?",
                    new String[]{"" + 0, "local@ztespecial_local.com"}, null);
        } catch (Throwable e) {
            PLog.e("ZTE_N970_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // A non-empty cursor is handed back open at its first row for the caller to close. An
        // empty one is closed here before falling back.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }
        return super.queryNumber();
    }

    protected ZTE_N970_ContactDaoV2() {
        super(null);
    }
}
