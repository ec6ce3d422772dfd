/*
 * Reads raw contacts that are not deleted and whose account name is null or is neither
 * "g-contacts" nor "c-contacts", building on SIM_Acount_Name_ContactDaoV2. getAllEntityIds appends
 * matching ids and then loads contactCache, while queryNumber returns an open cursor over the same
 * rows. Each uses the parent version when its query is null, empty or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class KUPAI_Base_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {
    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        // Entry size of ids. A throw, including one from contactCache.load(), clears the ids
        // appended after this index before the parent's list is fetched and the cache is loaded
        // again.
        int start = ids.size();
        try {
            // The explicit "is null" branch is needed because in SQL a NULL account name compared
            // with <> yields NULL, not true. Without it, rows with no account would be excluded.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND (" + ContactsContract.RawContacts.ACCOUNT_NAME + " is null or (" + ContactsContract.RawContacts.ACCOUNT_NAME
                            + " <> 'g-contacts' AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " <> 'c-contacts'))",
                    null, null);
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            }
            // Loads the cache after ids are collected on either path; a thrown error also falls
            // back to the parent's list, then loads the cache.
            contactCache.load();
        } catch (Throwable tr) {
            PLog.e("KUPAI_Base_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
            ids.subList(start, ids.size()).clear();
            super.getAllEntityIds(ids);
            contactCache.load();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2#queryNumber()
     */
    @Override
    protected Cursor queryNumber() {
        Cursor result = null;
        try {
            result = contentResolver
                    .query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                            ContactsContract.RawContacts.DELETED + " = 0 AND (" + ContactsContract.RawContacts.ACCOUNT_NAME + " is null or (" + ContactsContract.RawContacts.ACCOUNT_NAME
                                    + " <> 'g-contacts' AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " <> 'c-contacts'))",
                            null, null);
        } catch (Throwable tr) {
            PLog.e("KUPAI_Base_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        // A non-empty cursor is returned open on its first row. An empty one is closed first.
        if (result == null || result.moveToFirst() == false) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

}
