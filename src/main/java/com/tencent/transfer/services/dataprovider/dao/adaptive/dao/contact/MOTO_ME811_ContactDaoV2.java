/*
 * Ties new raw contacts to the "local-contacts" account of type "com.local.contacts", and limits
 * the id and count queries to non-deleted raw contacts in that account. If that narrowed query
 * yields no rows, both fall back to the inherited queries. getAllEntityId closes its cursor
 * itself, while queryNumber returns an open cursor for the caller to close.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class MOTO_ME811_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Adds only the account name and type to the caller's builder and returns the same chain.
     */
    @Override
    protected Builder addAccount(Builder builder) {
        return builder
                .withValue(RawContacts.ACCOUNT_NAME, "local-contacts")
                .withValue(RawContacts.ACCOUNT_TYPE, "com.local.contacts");
    }

    /**
     * Fills the caller's list with ids from the local account, without clearing it first.
     */
    @Override
    protected void getAllEntityId(ArrayList result) {
        Cursor cursor = null;
        try {
            // @formatter:off
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ?",
                    new String[] { "local-contacts" }, 
                    null);
            // @formatter:on

            if (null != cursor && cursor.moveToFirst()) {
                // The cursor starts on row 0 after moveToFirst, so the first id is read before
                // advancing.
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Runs only when the query returned null or zero rows. An exception skips it and
                // goes to the catch instead.
                super.getAllEntityId(result);
            }
        } catch (Throwable ex) {
            // The error is only logged. Ids added before the failure stay in the list.
            PLog.e("MOTO_ME811_ContactDaoV2", "getAllEntityId Throwable " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Same filter as getAllEntityId. On success the cursor is positioned on its first row.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ?",
                    new String[] { "local-contacts" }, 
                    null);
        } catch (Throwable ex) {
            PLog.e("MOTO_ME811_ContactDaoV2", "queryNumber Throwable " + ex.getMessage());
        }
        // An empty cursor is closed before the inherited query replaces it.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected MOTO_ME811_ContactDaoV2() {
        super(null);
    }
}
