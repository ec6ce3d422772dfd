/*
 * Reads every non-deleted RawContacts row except those of the 'card-contacts' account, and falls
 * back to the inherited implementation when nothing matches. getAllEntityId fills the caller's
 * list and clears ContactCache, while queryNumber leaves the open cursor to the caller.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 联系人，Moto XT885 的联系人的RAW ACCOUNT NAME
 */
public class MOTO_XT885_ContactDaoV2 extends SYSContactDaoV2 {

    protected MOTO_XT885_ContactDaoV2() {
        super(null);
    }

    @Override
    protected void getAllEntityId(ArrayList<String> rawIdArray) {
        Cursor cursor = null;
        try {
            // Only rows with a non-null account name can match, because SQL evaluates NULL <>
            // 'card-contacts' as unknown. If every non-deleted row has a null account name, the
            // cursor is empty and the superclass path runs.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, new StringBuilder(RawContacts.DELETED)
                                .append(" = 0 AND ")
                                .append(
                                                RawContacts.ACCOUNT_NAME + " <> 'card-contacts'").toString(), null, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rawIdArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.getAllEntityId(rawIdArray);
            }
            // Executes after either branch, so the cache is cleared on every call that does not
            // throw.
            ContactCache.clear();
        } catch (Throwable e1) {
            PLog.i("MOTO_XT885_ContactV2", "getAllEntityId Throwable " + e1.getMessage());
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
            // Uses the same filter as getAllEntityId; the extra leading space in the appended text
            // does not change the SQL.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, new StringBuilder(RawContacts.DELETED)
                                .append(" = 0 AND ")
                                .append(
                                                " " + RawContacts.ACCOUNT_NAME + " <> 'card-contacts'").toString(), null, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT885_ContactV2", "queryNumber Throwable " + e1.getMessage());
        }
        // Falls back when the query threw, leaving the cursor null, or when it matched nothing.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }
}
