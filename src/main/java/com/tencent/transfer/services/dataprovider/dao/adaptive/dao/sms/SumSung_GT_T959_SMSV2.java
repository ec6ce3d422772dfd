package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

import java.util.List;

public class SumSung_GT_T959_SMSV2 extends SYSSmsDaoV2 {

    /**
     * Any null argument gives null; without isDraft the parent's lookup is used.
     */
    @Override
    protected String getContactName(SYSContactDao dao, List addresses, String address, boolean isDraft) {
        if (addresses == null || address == null || dao == null) {
            return null;
        }

        if (!isDraft) {
            return super.getContactName(dao, addresses, address, isDraft);
        }

        // Builds "A,B," style text with one comma after each looked-up name.
        StringBuffer buf = new StringBuffer();
        String name;

        for (int i = 0; i < addresses.size(); i++) {
            name = dao.getNameByPhone((String) addresses.get(i));
            buf.append(name).append(",");
        }

        return buf.toString();
    }

    /**
     * Removes at most one trailing comma, and only when isDraft is set.
     */
    @Override
    protected String trimTrailingComma(String address, boolean isDraft) {
        if (isDraft && address.endsWith(",")) {
            address = address.substring(0, address.length() - 1);
        }

        return address;
    }

    protected SumSung_GT_T959_SMSV2() {
        super(null);

    }

    /**
     * Acts only with isDraft and non-empty text: strips one trailing comma, then returns phoneNumber
     * if "null" appears anywhere, e.g. "A,null," gives phoneNumber.
     */
    @Override
    protected String normalizeAddress(String phoneNumber, String contactName, boolean isDraft) {
        if (!TextUtils.isEmpty(contactName) && isDraft) {
            if (contactName.endsWith(",")) {
                contactName = contactName.substring(0, contactName.length() - 1).trim();
            }

            if (contactName.indexOf("null") != -1) {
                contactName = phoneNumber;
            }
        }
        return contactName;

    }
}
