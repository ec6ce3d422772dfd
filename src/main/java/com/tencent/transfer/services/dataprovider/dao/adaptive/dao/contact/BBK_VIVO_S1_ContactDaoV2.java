/*
 * Selects phone contacts using the device column indicate_phone_or_sim_contact: only rows that are
 * not deleted and have the value -1 are kept. When that filter finds nothing, the call falls back
 * to SIM_Acount_Name_ContactDaoV2's own lookup. loadAllEntityIds also loads groups after filling
 * the list, and queryAllEntityIds returns an open cursor the caller must close.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

/**
 * 
 * 联系人问题适配
 *
 */
public class BBK_VIVO_S1_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {
    /**
     * Collects each matching _ID as a string. If the cursor is empty or missing, the parent class
     * fills idList instead.
     */
    @Override
    protected void loadAllEntityIds(ArrayList<String> idList) {
        Cursor cur = null;
        try {
            String where =
                    RawContacts.DELETED + " = 0 AND " + "indicate_phone_or_sim_contact" + " = -1";
            cur = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, where, null, null);
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    idList.add(name);
                    cur.moveToNext();
                }
            } else {
                super.loadAllEntityIds(idList);
            }
            // Runs after either branch, but not after an exception, which goes straight to the
            // catch block.
            groupManager.loadGroups();
        } catch (Throwable ths) {
            // The failure is only logged, so idList may be partially filled.
            PLog.e("BBK_VIVO_S1_ContactDaoV2", "getAllEntityId Throwable " + ths.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * A thrown query leaves cursor null, so the parent query is used. A non-empty result comes
     * back positioned on its first row.
     */
    @Override
    protected Cursor queryAllEntityIds() {
        Cursor cursor = null;
        try {
            String selection = ContactsContract.RawContacts.DELETED + " = 0 AND "
                    + "indicate_phone_or_sim_contact" + " = -1";
            cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    new String[] {
                        RawContacts._ID
                    }, selection, null, null);
        } catch(Throwable e) {
            PLog.e("BBK_VIVO_S1_ContactDaoV2", "queryNumber Throwable " + e.getMessage());
        }
        
        if (cursor != null && cursor.moveToFirst()) {
            
        } else {
            // Closes the empty cursor before replacing it with the parent's cursor.
            if (cursor != null) {
                cursor.close();
            }
            cursor = super.queryAllEntityIds();
        }
        
        return cursor;
    }
    
}
