/*
 * Picks contact ids from raw contacts that are not deleted and whose account_name differs from
 * primary.sim.account_name, both through the cursor query and through the list loader. Each falls
 * back to the inherited system contact access when the query yields nothing. After an error, the
 * loader rolls back its own partial appends before falling back.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class SumSung_GT_I9100_XXLPQ_ContactV2 extends SYSContactDaoV2
{

    /**
     * Protected, so instances are created only from this package or from subclasses; the
     * superclass receives null.
     */
    protected SumSung_GT_I9100_XXLPQ_ContactV2()
    {
        super(null);
    }

    @Override
    protected Cursor queryContactIds()
    {
        Cursor cursor = null;
        try
        {
            // Under SQL comparison rules a NULL account_name makes the <> test unknown, so rows
            // without an account name are also left out.
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name <> 'primary.sim.account_name' ", null, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("SumSung_GT_I9100_XXLPQ_ContactV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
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
     * Same selection as queryContactIds. The inherited loader runs only when the query returns
     * null or no rows, or fails.
     */
    @Override
    protected void loadAllEntityIds(ArrayList arraylist)
    {
        Cursor cursor = null;
        // Size before appending; clearing from here removes only this call's ids. For example, a
        // list of 2 that grew to 6 is trimmed back to 2.
        int start = arraylist.size();
        boolean fellBack = false;
        try
        {
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name <> 'primary.sim.account_name' ", null, null);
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
            PLog.e("SumSung_GT_I9100_XXLPQ_ContactV2", (new StringBuilder()).append("getAllEntityId Throwable ").append(throwable.getMessage()).toString());
            if (!fellBack)
            {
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
