/*
 * Reads and writes contacts under a local account named "Phone" on one device model.
 * getAllEntityIds and queryNumber select non-deleted raw contacts with that account name, and fall
 * back to the SYSContactDaoV2 versions when the query is null, empty or throws. fillAccountValues
 * gives new raw contacts the same account name and the type "Local Phone Account", so contacts
 * this DAO writes match its own read filter later.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class KONKA_E900_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        // Entry size of ids, so a failure clears only the ids this call appended before the
        // parent's list is added.
        int start = ids.size();
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[]{"Phone"}, null);
            // Empty or null results use the parent's list; a thrown error is logged and also falls
            // back to the parent's list.
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (c.isAfterLast() == false) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Throwable tr) {
            PLog.e("KONKA_E900_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
            ids.subList(start, ids.size()).clear();
            super.getAllEntityIds(ids);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected android.content.ContentProviderOperation.Builder fillAccountValues(android.content.ContentProviderOperation.Builder builder) {
        // This account name must stay equal to the "Phone" value bound in both selections. If one
        // changes without the other, contacts written here would no longer match later reads.
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "Phone")
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "Local Phone Account");
    }

    /* (non-Javadoc)
     * @see com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2#queryNumber()
     */
    @Override
    protected Cursor queryNumber() {
        Cursor result = null;
        try {
            result = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[]{"Phone"}, null);
        } catch (Throwable tr) {
            PLog.e("KONKA_E900_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        // A non-empty cursor is returned open on its first row. An empty one is closed before the
        // parent's cursor is used.
        if (result == null || result.moveToFirst() == false) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

    protected KONKA_E900_ContactDaoV2() {
        super(null);
    }

}
