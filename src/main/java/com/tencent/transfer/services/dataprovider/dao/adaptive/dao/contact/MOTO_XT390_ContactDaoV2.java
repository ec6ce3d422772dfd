/*
 * Limits contact reading to raw contacts that are not deleted and whose index_in_sim column equals
 * -1. Both overrides fall back to the inherited queries when that filter finds no rows.
 * queryNumber returns an open cursor the caller must close, whereas getAllEntityId copies each
 * matching _ID into the caller's list and closes its cursor in the finally block.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT390 的联系人的RAW的INDEX_IN_SIM
 */
public class MOTO_XT390_ContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_XT390_ContactDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                    RawContacts._ID
            }, new StringBuilder(RawContacts.DELETED).append(" = 0 AND index_in_sim = -1 ").toString(), null, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT390_ContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // Either a failed query, which leaves the cursor null, or an empty result sends the call
        // to the superclass; the empty cursor is closed first.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                    RawContacts._ID
            }, new StringBuilder(RawContacts.DELETED).append(" = 0 AND index_in_sim = -1 ").toString(), null, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Reached only when the query succeeded but returned no rows. An exception skips
                // this fallback and is just logged, leaving the list with any IDs already added.
                super.getAllEntityId(rawIdArray);
            }
        } catch (Throwable e1) {
            PLog.e("MOTO_XT390_ContactDaoV2", "getAllEntityId Throwable " + e1.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

    }

}
