/*
 * Limits raw-contact id lookups to non-deleted rows of the vnd.sec.contact.phone account, as a
 * returned cursor and as strings added to a caller's list. The inherited methods are used when
 * that account has no matching rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class SumSung_SGH_I577_ContactV2 extends SIM_Acount_Name_ContactDaoV2
{

    public SumSung_SGH_I577_ContactV2()
    {
    }

    @Override
    protected Cursor queryContactIds()
    {
        Cursor cursor = null;
        try
        {
            // Any provider error is logged and leaves the cursor null, which sends control to the
            // inherited query below.
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name = ? ", new String[] {
                "vnd.sec.contact.phone"
            }, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_SGH_I577_ContactV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }

    /**
     * Adds ids in cursor order using getString on the single projected column. A failure is only
     * logged, so ids added before it remain. The cursor is closed in finally whether or not the
     * query succeeded.
     */
    @Override
    protected void loadAllEntityIds(ArrayList arraylist)
    {
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name = ? ", new String[] {
                "vnd.sec.contact.phone"
            }, null);
            if (cursor != null && cursor.moveToFirst())
            {
                for (; !cursor.isAfterLast(); cursor.moveToNext())
                    arraylist.add(cursor.getString(0));
            }
            else
            {
                super.loadAllEntityIds(arraylist);
            }
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_SGH_I577_ContactV2", (new StringBuilder()).append("getAllEntityId Throwable ").append(throwable.getMessage()).toString());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
