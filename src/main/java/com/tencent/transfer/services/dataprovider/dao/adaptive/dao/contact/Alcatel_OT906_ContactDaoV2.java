/*
 * Restricts contact enumeration to raw contacts that are not deleted and have the device column
 * contact_type equal to 0. Both lookups fall back to the superclass when the filtered query yields
 * nothing. loadAllEntityIds fills the caller's list and then loads groups, while queryAllEntityIds
 * returns an open cursor for the caller to read and close.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * 
 * 联系人问题适配
 *
 */
public class Alcatel_OT906_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Adds each matching _ID as a string. An empty or missing cursor hands the whole list to the
     * superclass instead.
     */
    @Override
    protected void loadAllEntityIds(ArrayList<String> idList) {
        Cursor cur = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND "
                    + "contact_type" + " = 0";
            cur = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, null, null);
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    idList.add(name);
                    cur.moveToNext();
                }
            } else {
                super.loadAllEntityIds(idList);
            }
            // Groups are loaded after either branch fills idList. They are skipped if anything
            // earlier throws, because control then jumps to the catch block.
            groupManager.loadGroups();
        } catch (Throwable ths) {
            // Only logged: the list keeps any partial IDs, and no fallback runs.
            PLog.e("Alcatel_OT906_ContactDaoV2", "getAllEntityId Throwable " + ths.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * A query that throws leaves cursor null, and that still triggers the superclass query below.
     */
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND "
                    + "contact_type" + " = 0";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, null, null);
        } catch(Throwable e) {
            PLog.e("Alcatel_OT906_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        
        // A non-empty cursor is returned positioned on its first row. An empty one is closed
        // before the fallback replaces it.
        if (cursor != null && cursor.moveToFirst()) {
            
        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }
        
        return cursor;
    }

    protected Alcatel_OT906_ContactDaoV2() {
        super(null);
    }
}
