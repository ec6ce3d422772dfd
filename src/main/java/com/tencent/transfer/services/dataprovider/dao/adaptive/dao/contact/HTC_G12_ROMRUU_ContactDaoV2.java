/*
 * Writes inserted contacts under account name "pcsc" and type "com.htc.android.pcsc".
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 新增联系人时ACCOUNT_NAME=pcsc，ACCOUNT_TYPE=com.htc.android.pcsc
 */
public class HTC_G12_ROMRUU_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Adds both account values to the given builder and returns it, so the caller can keep
     * chaining values.
     */
    @Override
    protected ContentProviderOperation.Builder addAccountValues(ContentProviderOperation.Builder builder) {
        String account_name = "pcsc";
        String account_type = "com.htc.android.pcsc";
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account_name)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account_type);
    }

    protected HTC_G12_ROMRUU_ContactDaoV2() {
        super(null);
    }
}
