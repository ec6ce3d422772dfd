/*
 * Limits contact reading on this model to raw contacts that are not deleted and whose account_name
 * is "Phone". Both the entity id list and the number cursor use this filter. Each override queries
 * RawContacts itself first. It calls the parent only when that query throws or returns no rows, so
 * a device with no "Phone" account keeps the parent's selection.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

/**
 * 覆盖父类查询数据, 获取来源为Phone的联系人Id
 *
 * @see SIM_Acount_Name_ContactDaoV2#loadAllEntityIds
 */
public class LG_F160L_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    /**
     * Adds each matching _ID as a string, then refreshes contactCache. Any Throwable is logged and
     * swallowed, including one from the parent fallback. The list may then be partial and the
     * refresh may not have run.
     */
    @Override
    protected void loadAllEntityIds(ArrayList mEntityIds) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name = ?",
                    new String[]{"Phone"}, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    mEntityIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(mEntityIds);
            }
            contactCache.refresh();
        } catch (Throwable tr) {
            PLog.e("LG_F160L_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns this query's cursor already moved to its first row. If the query throws or finds
     * nothing, it closes any empty cursor and returns the parent's cursor instead. The caller must
     * close the result.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor phonesCursor = null;
        try {
            phonesCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name = ?",
                    new String[]{"Phone"}, null);
        } catch (Throwable tr) {
            PLog.e("LG_F160L_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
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
