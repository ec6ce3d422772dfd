/*
 * Limits contact lookups to rows that are not deleted and whose account name is exactly "Phone".
 * New contacts are written with account name "Phone" and type "Local Phone Account", so contacts
 * this class inserts match its own filter. Each lookup falls back to the superclass when the
 * filtered query gives no cursor or no rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 
 * 联系人问题适配
 *
 */
public class HOSIN_U9_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Appends matching _IDs as strings, then loads groups. Rows with a null account name are not
     * selected, because SQL "= ?" never matches NULL.
     */
    @Override
    protected void loadAllEntityIds(ArrayList<String> idList) {
        Cursor cur = null;
        try {
            // The arguments bind deleted to "0" and the account name to "Phone", in that order.
            String selection = ContactsContract.RawContacts.DELETED + " = ? AND "
                    + ContactsContract.RawContacts.ACCOUNT_NAME + "=?";
            cur = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, new String[] {
                            String.valueOf(0), "Phone"
                    }, null);
            // An empty result counts like a missing cursor and hands the list to the superclass.
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    idList.add(name);
                    cur.moveToNext();
                }
            } else {
                super.loadAllEntityIds(idList);
            }
            // Skipped if the query or the fallback throws, since the catch block only logs.
            groupManager.loadGroups();
        } catch (Throwable ths) {
            // idList keeps any IDs added before the failure.
            PLog.e("HOSIN_U9_ContactDaoV2", "getAllEntityId Throwable " + ths.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * Returns an open cursor that the caller must close. A query that throws leaves cursor null,
     * which leads to the superclass query.
     */
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + "=? AND "
                    + ContactsContract.RawContacts.ACCOUNT_NAME + "=?";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, new String[]{String.valueOf(0), "Phone"}, null);
        } catch(Throwable e) {
            PLog.e("HOSIN_U9_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        
        // A non-empty cursor comes back positioned on its first row. An empty one is closed before
        // being replaced.
        if (cursor != null && cursor.moveToFirst()) {
            
        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }
        
        return cursor;
    }

    /**
     * Gives inserted contacts the account name that both lookups select.
     */
    @Override
    protected ContentProviderOperation.Builder addAccountValues(ContentProviderOperation.Builder builder) {
        String accountName = "Phone";
        String accountType = "Local Phone Account";
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
    }

    protected HOSIN_U9_ContactDaoV2() {
        super(null);
    }
    
}
