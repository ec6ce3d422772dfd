/*
 * Changes only how new raw contacts are tagged: both account name and account type are written as
 * null values on the builder, which is returned for chaining.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class ZTE_V960_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected ContentProviderOperation.Builder setAccountValues(ContentProviderOperation.Builder builder) {
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
    }

    protected ZTE_V960_ContactDaoV2() {
        super(null);
    }

}
