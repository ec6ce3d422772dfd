/*
 * Limits contact reading on this model to raw contacts that are not deleted and have
 * is_sim_contact = 0. Both the entity id list and the number cursor use this filter. The selection
 * is a literal string with no bound arguments. Each override falls back to the parent's version
 * only when its own query returns no rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class KUPAI_W713_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {

    /**
     * Adds each matching _ID as a string, then refreshes contactCache. A Throwable anywhere,
     * including in the parent fallback, is logged and swallowed. In that case the list may be
     * partial and the refresh may not have run.
     */
    @Override
    protected void loadAllEntityIds(ArrayList mEntityIds) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND is_sim_contact = 0",
                    null, null);
            // Suppose this query returns zero rows, for example because every contact is on the
            // SIM. Then the parent's loadAllEntityIds fills the list instead.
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
            PLog.e("KUPAI_W713_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns this query's cursor positioned on its first row. If the query throws or is empty, it
     * closes any empty cursor and returns the parent's cursor instead. Either way the caller must
     * close the result.
     */
    @Override
    protected Cursor queryNumber() {
        Cursor phonesCursor = null;
        try {
            phonesCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND is_sim_contact = 0",
                    null, null);
        } catch (Throwable tr) {
            PLog.e("KUPAI_W713_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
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
