/*
 * Tags rows with the vnd.sec.contact.phone account and lists ids only for that account.
 * addSimAccountValues sets account_name and account_type on the builder it receives.
 * queryContactIds and loadAllEntityIds select non-deleted raw contacts of that account and defer
 * to inherited code when the query finds nothing.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class SumSung_I897_ContactDaoV2 extends SYSContactDaoV2
{

    protected SumSung_I897_ContactDaoV2()
    {
        super(null);
    }

    @Override
    protected ContentProviderOperation.Builder addSimAccountValues(ContentProviderOperation.Builder builder)
    {
        // Returns the same builder with both values added, so calls can be chained; the account
        // type reuses the account name string.
        return builder.withValue("account_name", "vnd.sec.contact.phone").withValue("account_type", "vnd.sec.contact.phone");
    }

    @Override
    protected Cursor queryContactIds()
    {
        Cursor cursor = null;
        try
        {
            // Same account filter as loadAllEntityIds, bound through the ? placeholder.
            cursor = contentResolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id"
            }, "deleted = 0 AND account_name = ? ", new String[] {
                "vnd.sec.contact.phone"
            }, null);
        }
        catch (Throwable throwable)
        {
            PLog.e("Samsung_Base_ContactDaoV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        // Thrown, null and empty queries all end here; an empty cursor is closed before the
        // inherited query replaces it.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }

    /**
     * Appends each id as a string. An error is logged and not rethrown, so ids appended before it
     * stay in the list and no fallback runs.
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
            PLog.e("Samsung_Base_ContactDaoV2", (new StringBuilder()).append("getAllEntityId Throwable ").append(throwable.getMessage()).toString());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
