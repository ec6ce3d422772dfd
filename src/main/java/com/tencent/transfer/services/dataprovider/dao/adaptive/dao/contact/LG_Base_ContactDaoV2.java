/*
 * Overrides applyAccountValues so each builder passed to it gets the account name "LG PC Suite"
 * and the type "com.mobileleader.sync". The LG model classes that extend this base add nothing of
 * their own.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * [LG] 写入联系人时指定LG同步帐号
 */
public class LG_Base_ContactDaoV2 extends SYSContactDaoV2 {

    protected LG_Base_ContactDaoV2() {
        super(null);
    }

    @Override
    protected ContentProviderOperation.Builder applyAccountValues(ContentProviderOperation.Builder builder) {
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "LG PC Suite")
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.mobileleader.sync");
    }
}
