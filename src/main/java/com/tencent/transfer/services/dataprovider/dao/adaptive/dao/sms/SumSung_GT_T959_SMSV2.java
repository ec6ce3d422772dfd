package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

import java.util.List;

public class SumSung_GT_T959_SMSV2 extends SYSSmsDaoV2 {

    /**
     * Any null argument gives null; without base64 the parent's lookup is used.
     */
    @Override
    protected String getContactName(SYSContactDao dao, List addresses, String address, boolean base64) {
        if (addresses == null || address == null || dao == null) {
            return null;
        }

        if (!base64) {
            return super.getContactName(dao, addresses, address, base64);
        }

        // Builds "A,B," style text with one comma after each looked-up name.
        StringBuffer buf = new StringBuffer();
        String name;

        for (int i = 0; i < addresses.size(); i++) {
            name = dao.getNameByPhone((String) addresses.get(i));
            buf.append(name).append(",");
        }
        address = buf.toString();

        return address;
    }

    /**
     * Removes at most one trailing comma, and only when base64 is set.
     */
    @Override
    protected String trimTrailingComma(String address, boolean base64) {
        if (base64 && address.endsWith(",")) {
            address = address.substring(0, address.length() - 1);
        }

        return address;
    }

    protected SumSung_GT_T959_SMSV2() {
        super(null);

    }

    /**
     * Acts only with base64 and non-empty text: strips one trailing comma, then returns name if
     * "null" appears anywhere, e.g. "A,null," gives name.
     */
    @Override
    protected String normalizeAddress(String name, String address, boolean base64) {
        if (!TextUtils.isEmpty(address) && base64) {
            if (address.endsWith(",")) {
                address = address.substring(0, address.length() - 1).trim();
            }

            if (address.indexOf("null") != -1) {
                address = name;
            }
        }
        return address;

    }
}
