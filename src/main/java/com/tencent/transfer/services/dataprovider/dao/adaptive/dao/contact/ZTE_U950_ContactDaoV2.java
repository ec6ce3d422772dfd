package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class ZTE_U950_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {

        Cursor c = null;
        try {
            // This selection uses the DELETED constant, while queryNumber spells the column as
            // deleted. Both must select the same rows for the id list and the cursor to agree.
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

            // This runs on both paths. It is skipped only if a Throwable interrupts the block
            // first.
            contactCache.clear();
        } catch (Throwable e) {
            PLog.e("ZTE_N950_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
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
                    "deleted=? AND account_name=?", new String[]{String.valueOf(0), "local@ztespecial_local.com"}, null);
        } catch (Throwable e) {
            PLog.e("ZTE_N950_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // A non-empty cursor stays open for the caller. An empty one is closed before the parent's
        // cursor replaces it.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }

        return super.queryNumber();
    }

    protected ZTE_U950_ContactDaoV2() {
        super(null);
    }

}
