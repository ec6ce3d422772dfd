/*
 * Reads contacts only from the "local-contacts" account, taking raw contacts marked dirty and not
 * deleted. It uses the inherited implementation whenever that selection matches nothing. How the
 * account is set on inserted contacts is left to the superclass.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT910 的联系人适配
 */
public class MOTO_XT910_ContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_XT910_ContactDaoV2() {
        super(null);
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            // The account name is bound as a selection argument, and the dirty and deleted
            // conditions are grouped in parentheses before being ANDed with it.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, "(" + RawContacts.DIRTY + " = 1 AND " + RawContacts.DELETED + " = 0) AND "
                        + RawContacts.ACCOUNT_NAME + " = ? ", new String[]{
                "local-contacts"
                }, null);
            // Each row's _ID is appended in cursor order after any entries already in rawIdArray.
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Reached only on a successful query with zero rows; exceptions are logged without
                // this fallback.
                super.getAllEntityId(rawIdArray);
            }
        } catch (Throwable e1) {
            PLog.e("MOTO_XT910_SYSContactDaoV2", "getAllEntityId Throwable " + e1.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, "(" + RawContacts.DIRTY + " = 1 AND " + RawContacts.DELETED + " = 0) AND "
                        + RawContacts.ACCOUNT_NAME + " = ? ", new String[]{
                "local-contacts"
                }, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT910_SYSContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // Either a null cursor from a caught exception or an empty one triggers the superclass
        // query. The returned cursor stays open for the caller.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

}
