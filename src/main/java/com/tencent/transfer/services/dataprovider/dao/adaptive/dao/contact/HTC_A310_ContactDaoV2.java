/*
 * Enumerates raw contacts that are not deleted and whose account name is null or anything other
 * than "HTC" or "SIM". For example, null and "Google" rows are kept, while "HTC" and "SIM" rows
 * are dropped. Both lookups use the superclass lookup when this filter finds nothing, and
 * loadAllEntityIds loads groups afterwards.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 只读取账户名为空或不是HTC、SIM的联系人
 */
public class HTC_A310_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * Adds each selected _ID as a string to idList. An empty or missing cursor lets the superclass
     * fill idList instead.
     */
    @Override
    protected void loadAllEntityIds(ArrayList<String> idList) {
        Cursor cur = null;
        try {
            // The explicit "is null" test is needed because in SQL "NULL <> 'HTC'" is not true, so
            // rows without an account would otherwise be dropped.
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND ("
                    + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " is null or (" + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " <> 'HTC' AND "
                    + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " <> 'SIM'))";
            cur = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, null, null);
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    idList.add(name);
                    cur.moveToNext();
                }
            } else {
                super.loadAllEntityIds(idList);
            }
            // Runs after either branch, but is skipped when an exception reaches the catch block.
            groupManager.loadGroups();
        } catch (Throwable ths) {
            // Only logged: idList may hold a partial set of IDs.
            PLog.e("HTC_A310_ContactDaoV2", "getAllEntityId Throwable " + ths.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Returns an open cursor the caller must close. A thrown query leaves cursor null and leads to
     * the superclass query.
     */
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND ("
                    + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " is null or (" + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " <> 'HTC' AND "
                    + ContactsContract.RawContacts.ACCOUNT_NAME
                    + " <> 'SIM'))";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, null, null);
        } catch (Throwable e) {
            PLog.e("HTC_A310_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }

        // A non-empty cursor is returned on its first row. An empty cursor is closed before the
        // superclass result replaces it.
        if (cursor != null && cursor.moveToFirst()) {

        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }

        return cursor;
    }

    protected HTC_A310_ContactDaoV2() {
        super(null);
    }

}
