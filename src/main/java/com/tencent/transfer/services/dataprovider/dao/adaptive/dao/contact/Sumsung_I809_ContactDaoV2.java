/*
 * Excludes raw contacts whose account_name is vnd.sec.contact.sim or vnd.sec.contact.sim2 from
 * both the id cursor and the id list. Both fall back to the inherited system contact access when
 * the query finds nothing. finishSync is reduced to flushing the batch writer.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class Sumsung_I809_ContactDaoV2 extends SYSContactDaoV2
{

    protected Sumsung_I809_ContactDaoV2()
    {
        super(null);
    }

    @Override
    protected void loadAllEntityIds(ArrayList arraylist)
    {
        Cursor cursor = null;
        try
        {
            // Both account names are written as literals; a NULL account_name makes the <> tests
            // unknown in SQL, so such rows are excluded too.
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name <> 'vnd.sec.contact.sim' AND account_name <> 'vnd.sec.contact.sim2'", null, null);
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
            // The error is logged and not rethrown; ids appended before it stay in the list and
            // the inherited loader is not called.
            PLog.e("Sumsung_I809_ContactDaoV2", (new StringBuilder()).append("getAllEntityId Throwable ").append(throwable.getMessage()).toString());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Only flushes batchWriter; super.finishSync is not called, so any work the inherited version
     * does is skipped.
     */
    @Override
    protected void finishSync()
    {
        batchWriter.flush();
    }

    @Override
    protected Cursor queryContactIds()
    {
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name <> 'vnd.sec.contact.sim' AND account_name <> 'vnd.sec.contact.sim2'", null, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("Sumsung_I809_ContactDaoV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }
}
