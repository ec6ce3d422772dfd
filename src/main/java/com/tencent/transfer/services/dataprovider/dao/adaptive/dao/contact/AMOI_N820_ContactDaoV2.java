/*
 * Lists and creates contacts on the local "Phone" account. Both ID lookups select raw contacts
 * that are not deleted and whose account name is null or "Phone", and new contacts get account
 * name "Phone" with type "Local Phone Account". Each lookup runs this filtered query first and
 * hands over to the superclass lookup when it gets no cursor or no rows. loadAllEntityIds fills a
 * list the caller supplies, while queryAllEntityIds returns an open cursor that the caller reads
 * and closes.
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
public class AMOI_N820_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Appends the _ID of each matching raw contact to idList as a string, in cursor order. For
     * example, rows with account names null, "Phone" and "Google" give two IDs, because the third
     * fails the filter.
     */
    @Override
    protected void loadAllEntityIds(ArrayList<String> idList) {
        Cursor cur = null;
        try {
            String accountName = "Phone";
            // The "is null" branch keeps contacts stored without any account, and the account name
            // is bound through the ? argument.
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND ("
                    + ContactsContract.RawContacts.ACCOUNT_NAME + " is null or "
                    + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?)";
            cur = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, new String[] {
                        accountName
                    }, null);
            // moveToFirst returns false on an empty result, so zero matches is treated like a
            // missing cursor and sends the call to the superclass.
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    idList.add(name);
                    cur.moveToNext();
                }
            } else {
                super.loadAllEntityIds(idList);
            }
        } catch (Throwable ths) {
            // A failure is only logged. idList keeps what was added before it, and no fallback
            // runs.
            PLog.e("AMOI_N820_ContactDaoV2", "getAllEntityId Throwable " + ths.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * Here a query that throws leaves cursor null, so the superclass query still runs.
     */
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND ("
                    + ContactsContract.RawContacts.ACCOUNT_NAME + " is null or "
                    + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?)";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, new String[] {
                        "Phone"
                    }, null);
        } catch(Throwable e) {
            PLog.e("AMOI_N820_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        
        // A non-empty cursor is returned already positioned on its first row.
        if (cursor != null && cursor.moveToFirst()) {
            
        } else {
            // The empty cursor is closed because the caller only ever receives the fallback
            // cursor.
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }
        
        return cursor;
    }

    /**
     * Tags inserted contacts with the account name the lookups accept, so contacts written through
     * this class are found again by them.
     */
    @Override
    protected ContentProviderOperation.Builder addAccountValues(ContentProviderOperation.Builder builder) {
        String accountName = "Phone";
        String accountType = "Local Phone Account";
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
    }

    protected AMOI_N820_ContactDaoV2() {
        super(null);
    }
    
}
