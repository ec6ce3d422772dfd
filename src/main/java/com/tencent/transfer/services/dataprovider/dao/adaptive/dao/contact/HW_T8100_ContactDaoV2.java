/*
 * Reads phone-book raw contacts for one device model while leaving out rows whose is_sim_contact
 * value is nonzero. getAllEntityIds appends to the caller's list the ids of non-deleted rows with
 * is_sim_contact 0, and queryNumber returns a cursor over the same rows with the filter done in
 * SQL. Each uses the SYSContactDaoV2 version when its own query gives nothing or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class HW_T8100_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * 覆盖父类方法，将sim卡电话本去除
     */
    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        // Records where this call's appends begin, so the catch block drops only the ids added
        // here and keeps any the caller passed in. For example, 4 ids on entry and 2 added before
        // a throw leave subList(4, 6) to clear.
        int start = ids.size();
        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                            ContactsContract.RawContacts._ID, "is_sim_contact"},
                    ContactsContract.RawContacts.DELETED + "=?", new String[]{String.valueOf(0)}, null);
            // Empty or null results, or no row with is_sim_contact 0, use the parent's list, as
            // queryNumber does; a thrown error is logged and also falls back to the parent's list.
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (c.isAfterLast() == false) {
                    // The SIM flag is tested in Java rather than in the selection, so column 1
                    // must stay is_sim_contact as listed in the projection.
                    if (c.getInt(1) == 0) {
                        ids.add(c.getString(0));
                    }
                    c.moveToNext();
                }
                if (ids.size() == start) {
                    super.getAllEntityIds(ids);
                }
            }
        } catch (Throwable tr) {
            PLog.e("HW_T8100_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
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
            PLog.e("HW_T8100", "queryNumber Throwable " + tr.getMessage());
        }
        if (result == null || result.moveToFirst() == false) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

    protected HW_T8100_ContactDaoV2() {
        super(null);
    }
}
