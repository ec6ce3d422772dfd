/*
 * Works only with raw contacts of the "local-contacts" account that are flagged dirty and not
 * deleted. New raw contacts are written into that same account with type "com.local.contacts".
 * Both read overrides share one selection and one fallback rule: when the filtered query returns
 * no rows, the superclass implementation is used. queryNumber returns its cursor open, while
 * getAllEntityId closes its own.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT889 的联系人添加的归属账户
 */
public class MOTO_XT889_ContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_XT889_ContactDaoV2() {
        super(null);
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            // The DIRTY = 1 term narrows the result beyond the account filter, so a non-deleted
            // local-contacts row with DIRTY 0 is left out. Example: rows (dirty 1, deleted 0),
            // (dirty 0, deleted 0) and (dirty 1, deleted 1) yield only the first.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, "(" + RawContacts.DIRTY + " = 1 AND " + RawContacts.DELETED + " = 0) AND "
                        + RawContacts.ACCOUNT_NAME + " = ? ", new String[]{
                "local-contacts"
                }, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Only a successful but empty query reaches this. A thrown exception is logged
                // instead, and the list keeps whatever IDs were added before it.
                super.getAllEntityId(rawIdArray);
            }
        } catch (Throwable e1) {
            PLog.e("MOTO_XT553_SYSContactDaoV2", "getAllEntityId Throwable " + e1.getMessage());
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
            PLog.e("MOTO_XT553_SYSContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // The empty cursor is closed before the superclass query replaces it.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

    /**
     * Pairs with the selection above, so newly inserted raw contacts carry the local-contacts
     * account name that the queries filter on.
     */
    @Override
    protected ContentProviderOperation.Builder setAccount(final ContentProviderOperation.Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "local-contacts").withValue(RawContacts.ACCOUNT_TYPE,
                "com.local.contacts");
    }

}
