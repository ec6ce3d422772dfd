/*
 * Restricts contact reading and writing to one local account. Queries pick non-deleted raw
 * contacts whose ACCOUNT_NAME is "local-contacts", and setAccount stamps new raw contacts with
 * that name and the "com.local.contacts" type, so contacts this DAO writes match its own read
 * filter. When the account filter yields no rows, both read paths defer to the superclass.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT883 的联系人添加的归属账户
 */
public class MOTO_XT883_SYSContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_XT883_SYSContactDaoV2() {
        super(null);
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            // The account name is bound through selection arguments rather than written into the
            // SQL text.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ", new String[]{
                "local-contacts"
                }, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                // Used only when the query ran but returned no rows; the superclass then fills the
                // same list.
                super.getAllEntityId(rawIdArray);
            }
        } catch (Throwable e1) {
            PLog.e("MOTO_XT883_SYSContactDaoV2", "getAllEntityId Throwable " + e1.getMessage());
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
                }, RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ", new String[]{
                "local-contacts"
                }, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT883_SYSContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // The empty cursor is closed before it is replaced, and a successful cursor is returned
        // positioned on its first row.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

    /**
     * Returns the given builder with both account columns set, so the caller can keep chaining.
     */
    @Override
    protected ContentProviderOperation.Builder setAccount(final ContentProviderOperation.Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "local-contacts").withValue(RawContacts.ACCOUNT_TYPE,
                "com.local.contacts");
    }

}
