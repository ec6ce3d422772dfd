/*
 * Limits contact reads to undeleted raw contacts in the account named "Phone contacts" and tags
 * the raw-contact builders it fills with that name and a local-contacts account type. Each read
 * method first runs its own query for that account. When the query returns no rows, each hands the
 * work to SYSContactDaoV2. The two methods differ in what they do when the query throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class SE_ST27i_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Cursor queryRawContactCursor() {
        Cursor n = null;
        try {
            n = contentResolver.query(RawContacts.CONTENT_URI, new String[]{"_id"}, "deleted = 0 AND account_name = ?", new String[]{"Phone contacts"}, null);
        } catch (Throwable throwable) {
            PLog.e("SumSung_GT_I9100_ContactV2", "queryNumber Throwable " + throwable.getMessage());

        }
        // A query that threw leaves n null, and an empty cursor is closed before it is replaced,
        // so both cases end with the parent's cursor being returned.
        if (n == null || !n.moveToFirst()) {
            if (n != null) {
                n.close();
            }
            n = super.queryRawContactCursor();
        }

        return n;
    }

    @Override
    protected void loadAllEntityIds(ArrayList<String> allId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{"_id"} , "deleted = 0 AND account_name = ?", new String[]{"Phone contacts"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allId.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Reached only for a null or empty result. If the query throws, the catch below
                // just logs it, allId stays as it was and the parent is never asked.
                super.loadAllEntityIds(allId);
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
    protected Builder withAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts")
                      .withValue(RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    protected SE_ST27i_ContactDaoV2() {
        super(null);
    }

}
