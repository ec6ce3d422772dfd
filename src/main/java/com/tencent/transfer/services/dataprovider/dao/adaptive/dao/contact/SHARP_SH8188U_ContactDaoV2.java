/*
 * Limits contact reads to undeleted raw contacts in the account named "Phone". On update, it
 * writes that account name with type "FIH" onto the row. Both read methods query that account
 * first and defer to SYSContactDaoV2 when nothing comes back. The cursor is tested with
 * moveToFirst, so a cursor that exists but holds no rows is treated like a missing one.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;

import java.util.ArrayList;

public class SHARP_SH8188U_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Cursor queryRawContactCursor() {
        Cursor n = null;
        try {
            n = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED
                    + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ", new String[] { "Phone" }, null);
        } catch (Throwable throwable) {
            PLog.e("SHARP_SH8188U_ContactDaoV2", "queryNumber Throwable " + throwable.getMessage());

        }
        // Closing the empty cursor before replacing it keeps it from leaking. A query that threw
        // reaches here with n still null and falls back the same way.
        if (n == null || !n.moveToFirst()) {
            if (n != null) {
                n.close();
            }
            n = super.queryRawContactCursor();
        }

        return n;
    }

    @Override
    protected void loadAllEntityIds(ArrayList<String> allId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? ", new String[] { "Phone"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allId.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {// 查询不到手机联系人，交给父类处理
                // Entered only when the query gave no rows or no cursor. If the query itself
                // throws, control goes to the catch instead and the parent is never asked.
                super.loadAllEntityIds(allId);
            }
        } catch (Throwable e) {
            PLog.e("SHARP_SH8188U_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
    
    @Override
    protected ContentProviderOperation buildUpdateOperation(DataSet ds, ArrayList<ContentProviderOperation> operationList, final AccountInfo accountInfo) {
        // The entity id is concatenated into the _ID test, so at most one row matches. STARRED
        // becomes "1" only when starred equals 1 and "0" for any other value.
        return ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                                                              .withSelection(RawContacts._ID + "=" + ds.getEntityId(), null)
                                                              .withValue(RawContacts.STARRED, accountInfo.starred == 1 ? "1" : "0")
                                                              .withValue(RawContacts.ACCOUNT_NAME, "Phone")
                                                              .withValue(RawContacts.ACCOUNT_TYPE, "FIH")
                                                              .withValue(RawContacts.CUSTOM_RINGTONE, accountInfo.customRingtone)
                                                              .build();
    }

    protected SHARP_SH8188U_ContactDaoV2() {
        super(null);
    }
}
