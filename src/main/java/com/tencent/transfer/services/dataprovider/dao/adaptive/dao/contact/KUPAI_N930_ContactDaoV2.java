/*
 * Limits contact reads to non-deleted raw contacts whose account name is "local-contacts",
 * building on SIM_Acount_Name_ContactDaoV2. getAllEntityIds appends matching ids and then loads
 * contactCache, and queryNumber returns an open cursor over the same selection. Both use the
 * parent version when their query is null, empty or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class KUPAI_N930_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        // Entry size of ids. If the query, the cursor walk or contactCache.load() throws, the ids
        // appended after this index are removed so the parent's ids are not mixed with partial
        // results.
        int start = ids.size();
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?",
                    new String[]{"local-contacts"}, null);
            // Empty or null results use the parent's list; a thrown error is logged and also falls
            // back to the parent's list, then reaches contactCache.load().
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            }
            contactCache.load();
        } catch (Throwable tr) {
            PLog.e("KUPAI_N930_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
            ids.subList(start, ids.size()).clear();
            super.getAllEntityIds(ids);
            contactCache.load();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected Cursor queryNumber() {
        Cursor result = null;
        try {
            result = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?",
                    new String[]{"local-contacts"}, null);
        } catch (Throwable tr) {
            PLog.e("KUPAI_N930_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        // An empty cursor is closed before the parent's is used. A non-empty one is returned open
        // and on its first row.
        if (result == null || result.moveToFirst() == false) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

}
