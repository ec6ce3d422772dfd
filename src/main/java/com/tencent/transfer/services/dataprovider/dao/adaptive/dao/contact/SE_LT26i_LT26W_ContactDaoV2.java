/*
 * Adjusts the parent SYSContactDaoV2 in two ways: it stamps written contacts with account name
 * "Phone contacts" and type "com.sonyericsson.localcontacts", and it flags hasSpecialGroup when a
 * group name matches one of three fixed names.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.provider.ContactsContract.RawContacts;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class SE_LT26i_LT26W_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected Builder applyAccountValues(Builder builder) {
        return builder.withValue(RawContacts.ACCOUNT_NAME, "Phone contacts").withValue(
                RawContacts.ACCOUNT_TYPE, "com.sonyericsson.localcontacts");
    }

    @Override
    protected void markSpecialGroup(String groupName) {
        // Only an exact match on one of the three literals sets the flag. Nothing here ever sets
        // it back to false, and a null groupName simply does not match.
        if ("家人".equals(groupName) || "同事".equals(groupName) ||
                "好友".equals(groupName)) {
            hasSpecialGroup = true;
        }
    }

    protected SE_LT26i_LT26W_ContactDaoV2() {
        super(null);
    }

}
