/*
 * Restricts both lookups on the legacy People table to rows whose category_id is not "1". If the
 * restricted query throws or matches nothing, each method falls back to the inherited query. Both
 * methods return an open cursor, and closing it falls to the caller.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Contacts.People;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

public class MOTO_A1260_ContactDaoV1 extends SYSContactDaoV1 {

    /**
     * Projects _ID and "_sync_account" and uses the inherited sortOrder. On success the cursor is
     * left on its first row.
     */
    @Override
    protected Cursor getAllEntityId() {
        Cursor cursor = null;
        try {
            // An exception here leaves cursor null, which the check below treats like an empty
            // result.
            cursor = contentResolver.query(People.CONTENT_URI, new String[] {
                    BaseColumns._ID, "_sync_account"
            }, "category_id<>?", new String[] {
                "1"
            }, sortOrder);
        } catch (Throwable ex) {
            PLog.e("MOTO_A1260_ContactDaoV1", "getAllEntityId Throwable " + ex.getMessage());
        }
        // An empty cursor is closed before the inherited query replaces it.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.getAllEntityId();
        }
        return cursor;
    }

    /**
     * Counting query: it projects only _ID, applies the same category filter and does not sort.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor c = null;
        try {
            c = contentResolver.query(People.CONTENT_URI, new String[] {
                BaseColumns._ID
            }, "category_id<>?", new String[] {
                "1"
            }, null);
        } catch (Throwable ex) {
            PLog.e("MOTO_A1260_ContactDaoV1", "queryNumber Throwable " + ex.getMessage());
        }
        if (null == c || !c.moveToFirst()) {
            if (null != c) {
                c.close();
            }
            // Also used when the query threw, because c is then still null.
            c = super.queryNumber();
        }
        return c;
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected MOTO_A1260_ContactDaoV1() {
        super(null);
    }
}
