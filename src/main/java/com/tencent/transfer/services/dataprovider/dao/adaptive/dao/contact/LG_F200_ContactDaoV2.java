/*
 * Limits contact reading on this model to raw contacts that are not deleted and whose ACCOUNT_NAME
 * is "Phone". Both the entity id list and the number cursor use this filter. ACCOUNT_NAME is the
 * same account_name column the sibling classes write as a literal. Each override uses its own
 * query and falls back to the parent only when that query throws or yields no rows.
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
public class LG_F200_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    /**
     * Adds each matching _ID as a string, then refreshes contactCache. Any Throwable, including
     * one from the parent fallback, is logged and swallowed. The list may then be partial and the
     * refresh may not have run.
     */
    @Override
    protected void loadAllEntityIds(ArrayList mEntityIds) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? ",
                    new String[]{"Phone"}, null);
            // With zero matching rows, the parent's loadAllEntityIds fills the list using its own
            // selection.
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
     * Returns this query's cursor already on its first row. On an exception or an empty result, it
     * closes the empty cursor and returns the parent's cursor instead. The caller must close
     * whichever cursor comes back.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor phonesCursor = null;
        try {
            phonesCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? ",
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
