/*
 * Limits contact reading on this model to raw contacts that are not deleted and whose account_name
 * is "local-contacts". Both the entity id list and the number cursor use this filter. Each
 * override runs its own query first. It hands off to the parent's version only when that query
 * yields no rows, so a device with no such account keeps the parent's selection.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

/**
 * [KUPAI N950] 处理注册账号为local-contacts
 *
 */
public class KUPAI_N950_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    /**
     * Adds the _ID of each matching row as a string. Any Throwable is logged and swallowed,
     * including one thrown by the parent fallback or the cache refresh. After a failure the list
     * may be partly filled and the refresh may not have run.
     */
    @Override
    protected void loadAllEntityIds(ArrayList mEntityIds) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name = ?",
                    new String[]{"local-contacts"}, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    mEntityIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(mEntityIds);
            }
            // Runs on both the direct path and the fallback path, but only if neither threw.
            contactCache.refresh();
        } catch (Throwable tr) {
            PLog.e("KUPAI_N950_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a cursor over the matching ids, already moved to its first row. If the query throws
     * or matches nothing, it returns whatever the parent returns instead. The caller must close
     * the cursor.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor phonesCursor = null;
        try {
            phonesCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name = ?",
                    new String[]{"local-contacts"}, null);
        } catch (Throwable tr) {
            PLog.e("KUPAI_N950_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }

        // 查不到时回退到父类查询
        if (null == phonesCursor || phonesCursor.moveToFirst() == false) {
            if (null != phonesCursor) {
                phonesCursor.close();
            }
            phonesCursor = super.queryNumber();
        }

        return phonesCursor;
    }
}
