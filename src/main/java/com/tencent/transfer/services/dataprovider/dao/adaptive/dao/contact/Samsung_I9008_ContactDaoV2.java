/*
 * Collects ids of undeleted raw contacts whose hasfetion column is not 1, and defers to
 * SYSContactDaoV2 when that query returns no rows. Everything else is inherited.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class Samsung_I9008_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void loadAllEntityIds(ArrayList<String> allId) {
        Cursor cursor = null;
        try {
            // In SQL a NULL hasfetion fails the != 1 test, so such rows are left out. If the
            // column does not exist, the query throws and only a log entry results.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED
                    + " = 0 AND hasfetion != 1 ", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    allId.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {// 查询不到手机联系人，交给父类处理
                super.loadAllEntityIds(allId);
            }
        } catch (Throwable e) {
            PLog.e("Samsung_I9008_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected Samsung_I9008_ContactDaoV2() {
        super(null);
    }

}
