/*
 * Reads only phone-stored raw contacts here, meaning rows that are not deleted and have a null
 * ACCOUNT_NAME. Both overrides run this same filter and fall back to the inherited logic when it
 * yields nothing. queryNumber hands its open cursor to the caller, while getAllEntityId drains its
 * own cursor into the caller's list and closes it.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto RAZR HD 的联系人的RAW ACCOUNT NAME
 */
public class MOTO_RAZRHD_ContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_RAZRHD_ContactDaoV2() {
        super(null);
    }

    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                    RawContacts._ID
            }, new StringBuilder(RawContacts.DELETED).append(" = 0 AND " + RawContacts.ACCOUNT_NAME + " is null").toString(), null, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_RAZRHD_ContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // A missing or empty result means the filter found nothing, so the empty cursor is closed
        // to avoid leaking it and the superclass query is used instead. On success the returned
        // cursor already sits on its first row.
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
            }, new StringBuilder(RawContacts.DELETED).append(" = 0 AND " + RawContacts.ACCOUNT_NAME + " is null").toString(), null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // Appends each _ID as a string after any entries the caller already put in the
                // list.
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.getAllEntityId(rawIdArray);
            }
            // Runs after either branch, so ContactCache is emptied on every call that does not
            // throw.
            ContactCache.clear();
        } catch (Throwable e1) {
            PLog.e("MOTO_RAZRHD_ContactDaoV2", "getAllEntityId Throwable " + e1.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

}
