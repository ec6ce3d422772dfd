package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

/**
 * Base for Huawei models: lists and counts only raw contacts without an account, and uses the
 * superclass when there are none.
 */
public class HW_Base_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Cursor queryNumber() {
        Cursor result = null;
        try {
            result = contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " is null", null, null);
        } catch (Throwable tr) {
            PLog.e("HW_Base_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }
        if (result == null || !result.moveToFirst()) {
            if (result != null) {
                result.close();
            }
            result = super.queryNumber();
        }
        return result;
    }

    @Override
    protected void getAllEntityIds(ArrayList ids) {
        Cursor c = null;
        try {
            c = contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                    RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " is null", null, null);
            if (c == null || !c.moveToFirst()) {
                super.getAllEntityIds(ids);
            } else {
                while (!c.isAfterLast()) {
                    ids.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Throwable tr) {
            PLog.e("HW_Base_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    protected HW_Base_ContactDaoV2() {
        super(null);
    }
}
