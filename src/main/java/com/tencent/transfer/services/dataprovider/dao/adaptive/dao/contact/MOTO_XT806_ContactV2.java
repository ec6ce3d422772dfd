/*
 * Selects contacts that either have no account name or belong to an account other than
 * 'g-contacts' and 'c-contacts'. Both overrides run this same filter over non-deleted RawContacts
 * rows and defer to the inherited implementation when it matches nothing. getAllEntityId collects
 * IDs into the caller's list and clears ContactCache, while queryNumber returns an open cursor the
 * caller owns.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT806 的联系人的RAW ACCOUNT NAME
 */
public class MOTO_XT806_ContactV2 extends SYSContactDaoV2 {
    protected MOTO_XT806_ContactV2() {
        super(null);
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            // The explicit "is null" branch is needed because a null account_name makes both <>
            // comparisons unknown in SQL, and without it contacts with no account would drop out.
            // Example: null matches, 'g-contacts' does not, and 'phone' matches.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, new StringBuilder(RawContacts.DELETED)
                                .append(" = 0 AND (" + RawContacts.ACCOUNT_NAME + " is null"
                                                + " or (" + RawContacts.ACCOUNT_NAME + " <> 'g-contacts' AND "
                                                + RawContacts.ACCOUNT_NAME + " <> 'c-contacts'))")
                                .toString(), null, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.getAllEntityId(rawIdArray);
            }
            // Clears the cache after the IDs are gathered, whether they came from this query or
            // from the superclass, but not when an exception jumped past it.
            ContactCache.clear();
        } catch (Throwable e1) {
            PLog.i("MOTO_XT806_ContactV2", "getAllEntityId Throwable " + e1.getMessage());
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
                }, new StringBuilder(RawContacts.DELETED)
                                .append(" = 0 AND (" + RawContacts.ACCOUNT_NAME + " is null"
                                                + " or (" + RawContacts.ACCOUNT_NAME + " <> 'g-contacts' AND "
                                                + RawContacts.ACCOUNT_NAME + " <> 'c-contacts'))")
                                .toString(), null, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT806_ContactV2", "queryNumber Throwable " + e1.getMessage());
        }
        // A null cursor from a caught exception and an empty result both lead to the superclass
        // query.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }
}
