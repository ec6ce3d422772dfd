/*
 * Restricts the legacy People id and count queries to rows whose category_id is not "1", falling
 * back to the inherited queries on failure or no rows. It also overrides how ids are read from a
 * cursor: the _ID column is looked up by name, so the ids come from the right column under either
 * projection.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Contacts.People;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

import java.util.ArrayList;

public class MOTO_A1680_ContactDaoV1 extends SYSContactDaoV1 {

    /**
     * Projects _ID and "_sync_account", ordered by the inherited sortOrder. The returned cursor is
     * left open on its first row.
     */
    @Override
    protected Cursor getAllEntityId() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(People.CONTENT_URI, new String[] {
                    BaseColumns._ID, "_sync_account"
            }, "category_id<>?", new String[] {
                "1"
            }, sortOrder);
        } catch (Throwable ex) {
            PLog.e("MOTO_A1680_ContactDaoV1", "getAllEntityId Throwable " + ex.getMessage());
        }
        // Null covers a thrown query, and !moveToFirst covers zero rows. In both cases the
        // inherited query is used instead.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.getAllEntityId();
        }
        return cursor;
    }

    /**
     * Same filter as getAllEntityId, but it projects only _ID and is unsorted.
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
            PLog.e("MOTO_A1680_ContactDaoV1", "queryNumber Throwable " + ex.getMessage());
        }
        // An empty cursor is closed before it is swapped for the inherited one.
        if (null == c || !c.moveToFirst()) {
            if (null != c) {
                c.close();
            }
            c = super.queryNumber();
        }
        return c;
    }

    /**
     * Appends each row's _ID string to ids without clearing the list or removing duplicates.
     */
    @Override
    protected void addIdsFromCursor(ArrayList ids, Cursor cursor) {
        // A null cursor leaves ids unchanged.
        if(cursor == null)
            return;
        // moveToFirst rewinds a cursor that the caller has already advanced, so every row is read.
        // With zero rows nothing is added.
        if(cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                // The _ID index is looked up by name because the cursor may come from either this
                // class's query or the inherited one.
                ids.add(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                cursor.moveToNext();
            }
        }
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected MOTO_A1680_ContactDaoV1() {
        super(null);
    }
}
