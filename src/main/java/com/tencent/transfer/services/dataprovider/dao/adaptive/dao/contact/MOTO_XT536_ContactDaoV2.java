/*
 * Shares the Moto base contact behavior but stores newly written raw contacts without an account.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract.RawContacts;

public class MOTO_XT536_ContactDaoV2 extends MOTO_XT_Base_ContactDaoV2 {
    public MOTO_XT536_ContactDaoV2() {
        super();
    }

    /**
     * Sets both ACCOUNT_NAME and ACCOUNT_TYPE to null on the given builder and returns that
     * builder for chaining.
     */
    @Override
    protected ContentProviderOperation.Builder setAccount(final ContentProviderOperation.Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.ACCOUNT_TYPE, null);
    }

}
