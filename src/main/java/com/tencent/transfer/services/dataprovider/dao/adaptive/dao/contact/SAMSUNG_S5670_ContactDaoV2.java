/*
 * Separates phone contacts from SIM contacts using an is_sim column on raw contacts, and falls
 * back to the parent SYSContactDaoV2 when nothing usable is found. loadAllEntityIds reads is_sim
 * per row and keeps rows where it is 0, and it undoes its own partial additions if a Throwable
 * interrupts it. queryContactCursor puts is_sim = 0 directly in the SQL selection.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class SAMSUNG_S5670_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void loadAllEntityIds(ArrayList allEntityID) {
        Cursor cursor = null;
        // Records the list size on entry, so only entries added by this call are counted or
        // removed; other callers' entries before this index are left alone.
        int start = allEntityID.size();
        // Becomes true once the parent has been asked to load, so that a failure inside the
        // fallback does not trigger a second parent load.
        boolean fellBack = false;
        try {
            // is_sim is checked in Java here. A cursor whose rows all have is_sim != 0 is not
            // empty, so the fallback is also used when no id was added from it.
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                            RawContacts._ID, "is_sim"
                    },
                    RawContacts.DELETED + "=?",
                    new String[] {
                        String.valueOf(0)
                    }, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int isSim = cursor.getInt(1);
                    if (0 == isSim) {
                        allEntityID.add(cursor.getString(0)); // 记录_id
                    }
                    cursor.moveToNext();
                }
                // Example: with start 2 and rows (id 10, is_sim 0) and (id 11, is_sim 1), only
                // "10" is added, so the size becomes 3 and no fallback occurs. If every row had
                // is_sim 1, the size would stay at 2 and the parent would load instead.
                if (allEntityID.size() == start) {
                    fellBack = true;
                    super.loadAllEntityIds(allEntityID);
                }
            } else {
                fellBack = true;
                super.loadAllEntityIds(allEntityID);
            }
        } catch (Throwable e) {
            PLog.e("SAMSUNG_S5670_ContactDaoV2", "getAllEntityIdDefault Throwable " + e.getMessage());
            if (!fellBack) {
                // Removes only the ids this call appended, from index start to the end, before the
                // parent reloads. This avoids mixing a partial own-query result with the parent's
                // ids.
                allEntityID.subList(start, allEntityID.size()).clear();
                super.loadAllEntityIds(allEntityID);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    protected Cursor queryContactCursor() {
        Cursor cursor;
        try {
            // Unlike loadAllEntityIds, is_sim is filtered in SQL here, so a result where every row
            // is a SIM contact is simply empty.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + " = 0 AND is_sim = 0 ", null, null);
        } catch (Throwable e) {
            PLog.e("SAMSUNG_S5670_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
            cursor = null;
        }
        // An empty or null result is replaced by the parent's cursor. A non-empty one is returned
        // on its first row, and the caller must close it.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryContactCursor();
        }
        return cursor;

    }

    /**
     * Protected; null is forwarded to the parent constructor.
     */
    protected SAMSUNG_S5670_ContactDaoV2() {
        super(null);
    }
}
