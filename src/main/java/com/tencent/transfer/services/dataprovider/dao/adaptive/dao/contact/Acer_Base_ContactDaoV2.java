/*
 * Writes contacts into the "com.android.acersync" account named "Phone". Every insert and update
 * also carries the ringtone and starred state from AccountInfo. The insert, the update and
 * addAccountValues all use the same account name and type, so a contact ends up on that account
 * whichever path writes it.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;

import java.util.ArrayList;

/**
 * 联系人写入Acer同步账户，并写入铃声字段
 *
 */
public class Acer_Base_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Builds the raw-contact insert with account, custom ringtone, the dirty column set to "1" and
     * the starred flag. Only starred == 1 becomes "1"; any other value, for example 2 or -1,
     * becomes "0".
     */
    @Override
    protected ContentProviderOperation buildInsertOperation(ContactData mainHeader, AccountInfo accountInfo) {
        String account_type = "com.android.acersync";
        ContentProviderOperation op = ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "Phone")
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account_type)
                .withValue(ContactsContract.RawContacts.CUSTOM_RINGTONE, accountInfo.ringtone)
                .withValue(ContactsContract.Groups.DIRTY, "1")
                .withValue(ContactsContract.RawContacts.STARRED, accountInfo.starred == 1 ? "1" : "0")
                .build();
        return op;
    }
    
    /**
     * Updates the existing raw contact whose _ID is taken from mainHeader's name. For example, a
     * name of "42" gives the selection "_id=42", so the name must hold a numeric row ID. The
     * update also moves the row onto the Acer sync account and overwrites its ringtone and starred
     * flag.
     */
    @Override
    protected ContentProviderOperation buildUpdateOperation(ContactData mainHeader,
            ArrayList<String> idList, AccountInfo accountInfo) {
        String account_type = "com.android.acersync";
        String account_name = "Phone";
        // The ID is written into the selection text itself, which is why withSelection gets no
        // arguments.
        String rowContactsFilter = RawContacts._ID + "=" + mainHeader.getName();
        ContentProviderOperation operation =
                ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                        .withSelection(rowContactsFilter, null)
                        .withValue(ContactsContract.RawContacts.STARRED, accountInfo.starred == 1 ? "1" : "0")
            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account_name)
            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account_type)
            .withValue(ContactsContract.RawContacts.CUSTOM_RINGTONE, accountInfo.ringtone)
            .build();
        return operation;
    }

    /**
     * Used for rows that are built elsewhere, giving them the same account as
     * buildInsertOperation.
     */
    @Override
    protected ContentProviderOperation.Builder addAccountValues(ContentProviderOperation.Builder builder) {
        String account_type = "com.android.acersync";
        String account_name = "Phone";
        return builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account_name)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account_type);
    }

    protected Acer_Base_ContactDaoV2() {
        super(null);
    }
}
