/*
 * Limits contact reads to undeleted raw contacts in the "vnd.sec.contact.phone" account, and other
 * device classes extend it without changes. Both read methods query that account first and hand
 * the work to SYSContactDaoV2 when no row comes back. Writes keep the parent's behaviour.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class Samsung_Base_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Cursor queryRawContactCursor() {
        Cursor n = null;
        try {
            n = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED + " = 0 AND "
                    + RawContacts.ACCOUNT_NAME + " = ? ", new String[] { "vnd.sec.contact.phone" }, null);
        } catch (Throwable throwable) {
            PLog.e("Samsung_Base_ContactDaoV2", "queryNumber Throwable " + throwable.getMessage());

        }
        
        // An empty cursor is closed before the parent's cursor replaces it. A query that threw
        // leaves n null and falls back the same way.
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
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED + " = 0 AND "
                    + RawContacts.ACCOUNT_NAME + " = ? ", new String[] { "vnd.sec.contact.phone" }, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allId.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {// 查询不到手机联系人，交给父类处理
                // Runs only for a null or empty result. An exception from the query skips this
                // branch and is only logged below.
                super.loadAllEntityIds(allId);
            }
        } catch (Throwable e) {
            PLog.e("Samsung_Base_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected Samsung_Base_ContactDaoV2() {
        super(null);
    }

}
