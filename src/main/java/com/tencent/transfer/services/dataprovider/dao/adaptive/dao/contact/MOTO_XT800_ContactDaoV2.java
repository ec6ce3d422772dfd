/*
 * Files new raw contacts under a fixed local account. Counting reads only raw contacts outside two
 * named accounts and falls back to the parent query when that finds nothing.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;

/**
 * 联系人，Moto XT800 的联系人添加的归属账户
 */
public class MOTO_XT800_ContactDaoV2 extends SIM_Acount_Name_ContactDaoV2 {
    public MOTO_XT800_ContactDaoV2() {
        super();
    }

    /**
     * Tags each inserted raw contact with name "local-contacts" and type "com.local.contacts".
     */
    @Override
    protected ContentProviderOperation.Builder setAccount(final ContentProviderOperation.Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "local-contacts").withValue(RawContacts.ACCOUNT_TYPE,
                "com.local.contacts");
    }

    @Override
    protected Cursor queryNumber() {
        Cursor cursor = null;
        try {
            // Under SQL comparison rules, a null account_name fails both <> tests, so raw contacts
            // with no account are not counted by this query.
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[]{
                RawContacts._ID
                }, new StringBuilder(RawContacts.DELETED).append(
                                " = 0 AND account_name <> 'g-contacts' AND account_name <> 'c-contacts'")
                                .toString(), null, null);
        } catch (Throwable e1) {
            PLog.e("MOTO_XT800_ContactDaoV2", "queryNumber Throwable " + e1.getMessage());
        }
        // Closes an empty cursor before falling back to the parent query.
        if (null == cursor || !cursor.moveToFirst()) {
            if (null != cursor) {
                cursor.close();
            }
            cursor = super.queryNumber();
        }
        return cursor;
    }

}
