/*
 * Collects non-deleted raw contacts except those whose account name is SIM0, and writes new raw
 * contacts under account name Phone with type Local Phone Account. Both read paths defer to the
 * parent class when the query returns no cursor or no rows. getAllEntityId also clears
 * contactCache once ids are gathered.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class ZTE_U795_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityId(ArrayList ids) {
        Cursor c = null;
        try {
            // Under SQL comparison rules, account_name <> ? is not true for rows whose
            // account_name is NULL. Those rows are therefore left out along with SIM0.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name <> ? ",
                    new String[]{"SIM0"}, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            } else {
                super.getAllEntityId(ids);
            }

            // This runs after both the direct path and the fallback path. An exception raised
            // before it leaves the cache untouched.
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
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                            ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name <> ? ",
                    new String[]{"SIM0"}, null);
        } catch (Throwable e) {
            PLog.e("ZTE_N950_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        // The caller owns the returned cursor, which is already positioned on its first row.
        if (c != null && c.moveToFirst()) {
            return c;
        } else {
            if (c != null) {
                c.close();
            }
        }

        return super.queryNumber();
    }

    @Override
    protected ContentProviderOperation.Builder setAccountValues(ContentProviderOperation.Builder builder) {
        // Both account columns are set to fixed strings on the given builder. The same builder is
        // returned so calls can be chained.
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "Phone").withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "Local Phone Account");
    }

    protected ZTE_U795_ContactDaoV2() {
        super(null);
    }
}
