/*
 * Narrows the inherited raw-contact id query to rows that are not deleted and have is_sim 0. It
 * returns the inherited query's cursor instead whenever this one fails or finds nothing.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;

public class SumSung_GT_I9000_ContactV2 extends SIM_Acount_Name_ContactDaoV2
{

    public SumSung_GT_I9000_ContactV2()
    {
    }

    @Override
    protected Cursor queryContactIds()
    {
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND is_sim = 0", null, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_GT_I9000_ContactV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        // A non-empty cursor is returned already positioned on its first row; a null or empty one
        // is closed and replaced.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }
}
