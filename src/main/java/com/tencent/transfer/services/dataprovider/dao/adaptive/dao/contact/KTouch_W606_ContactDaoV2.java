/*
 * Handles contacts on one device model while leaving out SIM phone-book rows. The cache is loaded
 * with a plain contactCache.load(), inserts go through addEntitiesOneByOne, and reads keep only
 * non-deleted raw contacts whose is_sim_contact column is 0. getAllEntityIds tests that flag in
 * Java, while queryNumber filters it in SQL. Both fall back to SYSContactDaoV2 when their query is
 * null, empty or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;
import java.util.List;

public class KTouch_W606_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void initCache() {
        contactCache.load();
    }

    @Override
    protected boolean addEntities(List items, List uriAll, int[] counts) {
        // Adds each item on its own instead of taking the parent's addEntities path. items, uriAll
        // and counts are passed through as given.
        return addEntitiesOneByOne(items, uriAll, counts);
    }

    /**
     * SIM卡电话本数据去除
     */
    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        int start = ids.size();
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                            ContactsContract.RawContacts._ID, "is_sim_contact"},
                    ContactsContract.RawContacts.DELETED + "=?", new String[]{String.valueOf(0)}, null);
            // Empty or null results use the parent's list; a thrown error is logged and also
            // falls back to the parent's list.
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (c.isAfterLast() == false) {
                    // Column 1 is is_sim_contact from the projection, and rows with any other
                    // value are skipped. If every row is skipped, nothing is appended and the
                    // parent's list is not used.
                    if (c.getInt(1) == 0) {
                        ids.add(c.getString(0));
                    }
                    c.moveToNext();
                }
            }
        } catch (Throwable tr) {
            PLog.e("KTouch_W606_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
            ids.subList(start, ids.size()).clear();
            super.getAllEntityIds(ids);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2#queryNumber()
     */
    @Override
    protected Cursor queryNumber() {
        Cursor result = null;
        try {
            result = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + "=? AND " + "is_sim_contact" + "=?",
                    new String[]{String.valueOf(0), String.valueOf(0)}, null);
        } catch (Throwable tr) {
            PLog.e("KTouch_W606_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        // The returned cursor is left open on its first row.
        if (result == null || result.moveToFirst() == false) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

    protected KTouch_W606_ContactDaoV2() {
        super(null);
    }
}
