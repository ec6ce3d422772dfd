/*
 * Narrows the contact id and count queries to non-deleted raw contacts whose account name is
 * "default". When that narrowed query yields no rows, both methods defer to the inherited versions
 * instead. getAllEntityId copies ids into the caller's list and closes its own cursor. queryNumber
 * hands back an open cursor, so closing it falls to the caller.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class MI_ONEPlus_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Appends one id string per matching raw contact, in provider order, to the caller's list. It
     * does not clear the list first.
     */
    @Override
    protected void getAllEntityId(ArrayList result) {
        Cursor cursor = null;
        try {
            // @formatter:off
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[] { "default" }, 
                    null);
            // @formatter:on

            if (null != cursor && cursor.moveToFirst()) {
                // moveToFirst already placed the cursor on row 0, so the loop reads that row
                // before advancing.
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Reached when the query returned null or zero rows. The inherited lookup then
                // fills the list, and its exceptions are also caught below.
                super.getAllEntityId(result);
            }
        } catch (Throwable ex) {
            // A failure is only logged, with no fallback. The list keeps any ids added before the
            // failure.
            PLog.e("MI_ONEPlus_ContactDaoV2", "getAllEntityId Throwable " + ex.getMessage());
        } finally {
            // Closes the narrowed cursor on every path, whether it finished, was empty or threw.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a cursor of matching raw contact ids, positioned on its first row when the narrowed
     * query matched.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            // If the query throws, cursor stays null, so the check below switches to the inherited
            // query.
            cursor = contentResolver.query(
                    RawContacts.CONTENT_URI, 
                    new String[] { RawContacts._ID }, 
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[] { "default" }, 
                    null);
        } catch (Throwable ex) {
            PLog.e("MI ONEPlus", "queryNumber Throwable " + ex.getMessage());
        }
        // Covers both a null cursor and an empty one. The empty cursor is closed before it is
        // replaced so it is not leaked.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            // Whatever the inherited query returns, null included, is passed straight back.
            cursor = super.queryNumber();
        }
        return cursor;
    }

    /**
     * Passes null to the superclass constructor. Being protected, it can only be called from this
     * package or from subclasses.
     */
    protected MI_ONEPlus_ContactDaoV2() {
        super(null);
    }
}
