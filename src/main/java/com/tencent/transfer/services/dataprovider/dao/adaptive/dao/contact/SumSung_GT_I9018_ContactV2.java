/*
 * Reads ids of raw contacts that are neither deleted nor marked is_sim, as a cursor from
 * queryContactIds and as strings appended to a caller's list from loadAllEntityIds. Both use the
 * same selection and defer to the inherited method when they get no usable rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class SumSung_GT_I9018_ContactV2 extends SIM_Acount_Name_ContactDaoV2
{

    public SumSung_GT_I9018_ContactV2()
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
            }, "deleted = 0 AND is_sim = 0 ", null, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_GT_I9108_ContactV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        // Also covers a thrown query; an empty cursor is closed before the inherited query
        // replaces it.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }

    /**
     * Appends each id as a string in cursor order. The inherited loader runs only when this query
     * returns null or no rows, or fails. The finally block closes the cursor on every path.
     */
    @Override
    protected void loadAllEntityIds(ArrayList arraylist)
    {
        Cursor cursor = null;
        // Records where this call's appends begin, so an error rolls back only its own entries and
        // keeps ids the caller already had.
        int start = arraylist.size();
        // Set before the inherited loader runs, so an error thrown inside it does not trigger a
        // second inherited load.
        boolean fellBack = false;
        try
        {
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND is_sim = 0 ", null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                for (; !cursor.isAfterLast(); cursor.moveToNext())
                    arraylist.add(cursor.getString(0));
            }
            else
            {
                fellBack = true;
                super.loadAllEntityIds(arraylist);
            }
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_GT_I9108_ContactV2", (new StringBuilder()).append("getAllEntityId Throwable ").append(throwable.getMessage()).toString());
            if (!fellBack)
            {
                // Example: with 3 ids present and 5 appended before the error, indices 3 to 7 are
                // cleared, leaving 3 entries before the fallback appends its own.
                arraylist.subList(start, arraylist.size()).clear();
                super.loadAllEntityIds(arraylist);
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
