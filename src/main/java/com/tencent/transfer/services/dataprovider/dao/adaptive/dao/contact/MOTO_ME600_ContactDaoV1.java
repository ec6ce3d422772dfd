/*
 * Adapts the legacy People queries to skip SIM-stored contacts. The id query reads every row
 * together with its source_name, and addIdsFromCursor drops the rows marked SOURCE_SIM_CONTACTS.
 * The count query filters on _sync_account in SQL instead. Either query falls back to the
 * inherited version when it throws or returns no rows, and the returned cursors stay open for the
 * caller. New contacts get "blur" defaults in both columns.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Contacts.People;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

import java.util.ArrayList;

public class MOTO_ME600_ContactDaoV1 extends SYSContactDaoV1 {

    /**
     * Returns every People row with _ID and source_name, sorted by the inherited sortOrder. SIM
     * filtering happens later, in addIdsFromCursor.
     */
    @Override
    protected Cursor getAllEntityId() {
        Cursor cursor = null;
        try {
            // No selection is given, so SIM rows are still included in this cursor.
            cursor = contentResolver.query(People.CONTENT_URI, new String[] {
                    BaseColumns._ID, "source_name"
            }, null, null, sortOrder);
        } catch (Throwable ex) {
            PLog.e("MOTO_ME600_ContactDaoV1", "getAllEntityId Throwable " + ex.getMessage());
        }
        // An empty or null cursor switches to the inherited query. The empty one is closed first.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.getAllEntityId();
        }
        return cursor;
    }

    /**
     * Appends ids of non-SIM rows. A null cursor adds nothing.
     */
    @Override
    protected void addIdsFromCursor(ArrayList Ids, Cursor cursor) {
        if(cursor == null) {
            return;
        }
        // Rewinds to before the first row, because getAllEntityId already moved to row 0 and the
        // loop's first moveToNext would otherwise skip it.
        cursor.moveToPosition(-1);
        // Skips contacts stored on the SIM card
        while(cursor.moveToNext()) {
            // Column 1 is read by position, and it is source_name in this class's projection. A
            // null value is kept, because equals on the literal returns false.
            if(!"SOURCE_SIM_CONTACTS".equals(cursor.getString(1))) {
                Ids.add(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
            }
        }
    }

    /**
     * Counts rows whose _sync_account is not the SIM marker. Under SQL comparison rules, rows with
     * a NULL _sync_account do not match "<>" and are left out.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor c = null;
        try {
            // An exception leaves c null, which leads to the inherited query below.
            c = contentResolver.query(People.CONTENT_URI, new String[] {
                    BaseColumns._ID
            }, "_sync_account<>?", new String[] {
                    "SOURCE_SIM_CONTACTS"
            }, null);
        } catch (Throwable ex) {
            PLog.e("MOTO_ME600_ContactDaoV1", "queryNumber Throwable " + ex.getMessage());
        }
        // Also catches a query that ran but matched nothing.
        if(null == c || !c.moveToFirst()) {
            if(null != c)
                c.close();
            c = super.queryNumber();
        }
        return c;
    }

    /**
     * Writes "blur" into the inherited defaultValues map under both _sync_account and source_name.
     */
    @Override
    protected void putBlurDefaults() {
        defaultValues.put("_sync_account", "blur");
        defaultValues.put("source_name", "blur");
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected MOTO_ME600_ContactDaoV1() {
        super(null);
    }
}
