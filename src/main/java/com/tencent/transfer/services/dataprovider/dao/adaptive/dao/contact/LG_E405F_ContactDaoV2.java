/*
 * Extends the parent directly rather than the LG base. Builders passed to applyAccountValues get
 * the account name "LG Mobile Sync" and the type "com.lge.sync".
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * [LG] 写入联系人时指定LG同步帐号
 */
public class LG_E405F_ContactDaoV2 extends SYSContactDaoV2 {

    protected LG_E405F_ContactDaoV2(){
        super(null);
    }
    
    @Override
    protected ContentProviderOperation.Builder applyAccountValues(ContentProviderOperation.Builder builder) {
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "LG Mobile Sync").withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.lge.sync");
    }
}
