/*
 * Changes two things relative to SIM_Acount_Name_ContactDaoV2: merging is routed to
 * mergeEntitiesSingly, and the id query keeps non-deleted raw contacts with is_sim 0.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;

import com.tencent.wscl.common.PLog;

import java.util.List;

public class Sumsung_GT_I5508_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2
{

    public Sumsung_GT_I5508_ContactDaoV2()
    {
    }

    /**
     * Passes all three arguments unchanged to mergeEntitiesSingly and returns its result.
     */
    @Override
    protected boolean mergeEntities(List entityNewList, List entityOldList, int entityInfo[])
    {
        return mergeEntitiesSingly(entityNewList, entityOldList, entityInfo);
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
            PLog.e("Sumsung_GT_I5508_ContactDaoV2", (new StringBuilder()).append("queryNumber Throwable ").append(throwable.getMessage()).toString());
        }
        // A thrown, null or empty query is replaced by the inherited id query, after any empty
        // cursor is closed.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            cursor = super.queryContactIds();
        }
        return cursor;
    }
}
