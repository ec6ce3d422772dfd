/*
 * Limits contact reading on this model to raw contacts that are not deleted and whose account_name
 * is "local-contacts". Both the entity id list and the number cursor use this filter. Each
 * override runs its own query first. It calls the parent only when that query throws or returns no
 * rows, so a device with no such account keeps the parent's selection.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 只读取帐号为local-contacts的联系人，重写了queryNumber方法
 */
public class Lenovo_XT928_ContactDaoV2 extends SYSContactDaoV2 {

    protected Lenovo_XT928_ContactDaoV2() {
        super(null);
    }

    /**
     * Adds each matching _ID as a string. Unlike the KUPAI and LG variants, it refreshes no cache
     * afterwards. Any Throwable, including one from the parent fallback, is logged and swallowed,
     * and the list may be left partly filled.
     */
    @Override
    protected void loadAllEntityIds(ArrayList entityIds) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND account_name = ?",
                    new String[]{"local-contacts"}, null);
            // With zero matching rows, for example when the account is absent, the parent's
            // loadAllEntityIds fills the list instead.
            if (null != cursor && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    entityIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(entityIds);
            }
        } catch (Throwable tr) {
            PLog.e("Lenovo_XT928_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns this query's cursor positioned on its first row. If the query throws or matches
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
                    new String[]{"local-contacts"}, null);
        } catch (Throwable tr) {
            PLog.e("Lenovo_XT928_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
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
