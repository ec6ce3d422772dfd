/*
 * Reads contacts on this model through the legacy Contacts.People table. Rows whose _sync_account
 * is "phone" count as the phone's own contacts. The all-contacts cursor carries _ID and
 * _sync_account so that collectPhoneIds can filter on column 1. The phone cursor filters in SQL
 * instead. Both queries fall back to the parent when theirs throws or is empty. Both account hooks
 * put the same "phone" value into mValue.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.Contacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

import java.util.ArrayList;

public class LG_GT540_ContactDaoV2 extends SYSContactDaoV1 {

    protected LG_GT540_ContactDaoV2() {
        super(null);
    }

    @Override
    protected void collectPhoneIds(ArrayList entityIds, Cursor cursor) {
        int index = 0;
        // A cursor returned by queryAllContactCursor is already on its first row. A cursor still
        // before its first row is advanced once here, so the loop starts at row 0.
        if (null != cursor && cursor.isBeforeFirst()) {
            cursor.moveToNext();
        }
        while (null != cursor && !cursor.isAfterLast()) {
            // Column 1 is _sync_account in this class's projection. For rows (5, "phone") and (6,
            // "google"), only "5" is added.
            String account = cursor.getString(1);
            if ("phone".equals(account)) {
                index = cursor.getColumnIndex(Contacts.People._ID);
                entityIds.add(cursor.getString(index));
            }
            cursor.moveToNext();
        }
    }

    @Override
    protected void setPhoneAccountFilter() {
        mValue.put("_sync_account", "phone");
    }

    /**
     * Sorts by the inherited sortOrder and returns the cursor on its first row. If the query
     * throws or is empty, it returns the parent's cursor instead, and the caller must close it.
     */
    @Override
    protected Cursor queryAllContactCursor() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(Contacts.People.CONTENT_URI,
                    new String[]{Contacts.People._ID, "_sync_account"}, null, null, sortOrder);
        } catch (Throwable tr) {
            PLog.e("LG_GT540_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
        }

        // 查不到时回退到父类查询
        if (null == cursor || cursor.moveToFirst() == false) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryAllContactCursor();
        }

        return cursor;
    }

    /**
     * Filters in SQL with no sort order, so it returns only the ids of "phone" rows. It falls back
     * to the parent's cursor under the same conditions as queryAllContactCursor.
     */
    @Override
    protected Cursor queryPhoneContactCursor() {
        Cursor phonesCursor = null;
        try {
            phonesCursor = resolver.query(Contacts.People.CONTENT_URI,
                    new String[]{Contacts.People._ID},
                    "_sync_account=?",
                    new String[]{"phone"},
                    null);
        } catch (Throwable tr) {
            PLog.e("LG_GT540_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
        }

        // 查不到时回退到父类查询
        if (null == phonesCursor || phonesCursor.moveToFirst() == false) {
            if (null != phonesCursor) {
                phonesCursor.close();
            }
            phonesCursor = super.queryPhoneContactCursor();
        }

        return phonesCursor;
    }

    @Override
    protected void setPhoneAccountDefault() {
        mValue.put("_sync_account", "phone");
    }
}
