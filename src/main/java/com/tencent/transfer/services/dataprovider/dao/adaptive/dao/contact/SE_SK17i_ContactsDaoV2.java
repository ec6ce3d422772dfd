/*
 * Changes only how written contacts are tagged: account name "Phone contacts" and account type
 * "com.sonyericsson.localcontacts". Reads come unchanged from SYSContactDaoV2.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.provider.ContactsContract.RawContacts;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class SE_SK17i_ContactsDaoV2 extends SYSContactDaoV2 {
    
    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts").withValue(
                RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    /**
     * Protected; null is passed to the parent constructor.
     */
    protected SE_SK17i_ContactsDaoV2() {
        super(null);
    }
}
