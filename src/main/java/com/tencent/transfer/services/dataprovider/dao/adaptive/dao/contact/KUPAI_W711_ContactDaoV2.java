/*
 * Builds the entity id list only from non-deleted raw contacts whose is_sim_contact column is 0.
 * It also switches entity matching to the exact variant.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;
import java.util.List;

public class KUPAI_W711_ContactDaoV2 extends SYSContactDaoV2 {

    protected KUPAI_W711_ContactDaoV2() {
        super(null);
    }

    /**
     * Unlike the sibling overrides, this one does not refresh a cache afterwards. Failures,
     * including those from the parent fallback, are logged and swallowed.
     */
    @Override
    protected void loadAllEntityIds(ArrayList entityIds) {
        Cursor ncursor = null;
        try {
            ncursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID, "is_sim_contact"},
                    ContactsContract.RawContacts.DELETED + "=?",
                    new String[]{String.valueOf(0)}, null);
            // The parent fallback runs only when the query returns no rows at all. Suppose two
            // rows come back, both with is_sim_contact 1. Both are skipped, the list stays empty
            // and the parent is not consulted.
            if (null != ncursor && ncursor.moveToFirst()) {
                while (ncursor.isAfterLast() == false) {
                    // 只取非SIM卡联系人
                    if (0 == ncursor.getInt(1)) {
                        entityIds.add(ncursor.getString(0));
                    }
                    ncursor.moveToNext();
                }
            } else {
                super.loadAllEntityIds(entityIds);
            }
        } catch (Throwable tr) {
            PLog.e("KUPAI_W711_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (null != ncursor) {
                ncursor.close();
            }
        }
    }

    /**
     * Ignores the inherited matching logic and delegates to matchEntityExact with the same
     * arguments.
     */
    @Override
    protected boolean matchEntity(List sinkContacts, List sourceContacts, int[] indexes) {
        return matchEntityExact(sinkContacts, sourceContacts, indexes);
    }
}
