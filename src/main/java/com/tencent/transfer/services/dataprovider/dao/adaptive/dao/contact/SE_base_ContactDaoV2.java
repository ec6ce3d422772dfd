/*
 * Stores raw contacts under the "Phone contacts" account with a local-contacts account type, both
 * when builders are filled and when updates are built. Reading is inherited unchanged from
 * SYSContactDaoV2.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.provider.ContactsContract.RawContacts;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;

import java.util.ArrayList;

public class SE_base_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Builder withAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts")
                      .withValue(RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    @Override
    protected ContentProviderOperation buildUpdateOperation(DataSet ds, ArrayList<ContentProviderOperation> operationList,
            final AccountInfo accountInfo) {
        // Returns one update for the raw contact whose _ID equals the data set's entity id and
        // leaves operationList untouched. STARRED is "1" only when starred is exactly 1, so 0 or 2
        // both write "0". The ringtone is written as given.
        return ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                                       .withSelection(RawContacts._ID + "=" + ds.getEntityId(), null)
                                       .withValue(RawContacts.STARRED, accountInfo.starred == 1 ? "1" : "0")
                                       .withValue(RawContacts.ACCOUNT_NAME, "Phone contacts")
                                       .withValue(RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts")
                                       .withValue(RawContacts.CUSTOM_RINGTONE, accountInfo.customRingtone)
                                       .build();
    }

    protected SE_base_ContactDaoV2() {
        super(null);
    }

}
