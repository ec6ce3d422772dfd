/*
 * Prepares contacts for writing on one device model. The cache is loaded directly, and the
 * extension row is written as a work phone number under a device-specific MIME type with every '-'
 * removed.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;

public class HW_U8110_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected void initCache() {
        contactCache.load();
    }

    /**
     * 去掉号码中的"-"后写入
     */
    @Override
    protected android.content.ContentProviderOperation.Builder fillExtensionValues(DataItem d,
                                                                  android.content.ContentProviderOperation.Builder builder) {
        String phoneNumber = null;
        String fixedPhoneNumber = "";

        if (d != null) {
            // A null item leaves phoneNumber null, so the number written is the empty string.
            phoneNumber = d.get(2);
        }
        if (phoneNumber != null) {
            String delims = "-";
            String[] tokens = phoneNumber.split(delims);
            if (tokens != null) {
                for (int i = 0, len = tokens.length; i < len; ++i) {
                    // Joins the pieces left after splitting on '-'. For example, "010-1234-5678"
                    // gives "01012345678", and a number with no '-' comes through unchanged.
                    fixedPhoneNumber = fixedPhoneNumber + tokens[i];
                }
            }
        }
        return builder.withValue(ContactsContract.Data.MIMETYPE, "vnd.android.huawei.cursor.item/google_extension")
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, fixedPhoneNumber);
    }

    protected HW_U8110_ContactDaoV2() {
        super(null);
    }
}
