/*
 * Restricts contact reads to non-deleted raw contacts whose indicate_phone_or_sim_contact column
 * is -1. getAllEntityIds appends matching ids to the caller's list, and queryNumber returns an
 * open cursor over the same rows. Both fall back to the SYSContactDaoV2 versions when their query
 * is null, empty or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class KONKA_Base_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * RawContacts表中字段indicate_phone_or_sim_contact -1是本地联系人数据
     */
    @Override
    protected void getAllEntityIds(ArrayList ids) {

        Cursor c = null;
        // Entry size of ids. On a throw, subList(start, size).clear() drops partial appends so the
        // parent's ids are not mixed with them.
        int start = ids.size();
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + "indicate_phone_or_sim_contact" + " = ? ",
                    new String[]{"-1"}, null);
            // Empty or null results use the parent's list; a thrown error is logged and also falls
            // back to the parent's list.
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Throwable tr) {
            PLog.e("KONKA_Base_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
            ids.subList(start, ids.size()).clear();
            super.getAllEntityIds(ids);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected Cursor queryNumber() {
        Cursor c = null;
        try {
            // Selects the same rows as getAllEntityIds, but here -1 is written into the selection
            // rather than bound as an argument.
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DELETED + " = 0 AND " + "indicate_phone_or_sim_contact" + " = -1",
                    null, null);
        } catch (Throwable tr) {
            PLog.e("KONKA_Base_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        // A non-empty cursor is returned open and positioned on its first row. An empty one is
        // closed before the parent's cursor replaces it.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            c = super.queryNumber();
        }
        return c;
    }

    protected KONKA_Base_ContactDaoV2() {
        super(null);
    }
}
