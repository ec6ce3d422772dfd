/*
 * Limits the id and count queries to non-deleted raw contacts that have no account name. Each
 * falls back to the inherited query when the narrowed one fails or matches nothing. getAllEntityId
 * copies ids into the caller's list and closes its own cursor. queryNumber returns an open cursor
 * whose closing falls to the caller.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class MOTO_ME855_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Uses "is null" with no selection args because an "= ?" comparison cannot match a NULL
     * account name.
     */
    @Override
    protected void getAllEntityId(ArrayList result) {
        Cursor cursor = null;
        try {
            // @formatter:off
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " is null ",
                    null, 
                    null);
            // @formatter:on

            if (null != cursor && cursor.moveToFirst()) {
                // Reads column 0, the only projected column, starting from the row moveToFirst
                // selected.
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Reached when the query gave null or zero rows. The inherited lookup then fills
                // the list.
                super.getAllEntityId(result);
            }
        } catch (Throwable ex) {
            // A thrown query or read is only logged, and no fallback runs on this path.
            PLog.e("MOTO_ME855_ContactDaoV2", "getAllEntityId Throwable " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an open cursor of account-less raw contact ids, left on its first row when any
     * matched.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            // An exception leaves cursor null, so the check below uses the inherited query.
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " is null",
                    null, 
                    null);
        } catch (Throwable ex) {
            PLog.e("MOTO_ME855_ContactDaoV2", "queryNumber Throwable " + ex.getMessage());
        }
        // A cursor with zero rows is closed before it is replaced.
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
    protected MOTO_ME855_ContactDaoV2() {
        super(null);
    }
}
