/*
 * Changes draft handling in the V2 SMS DAO: each recipient number of a draft is looked up through
 * the contact DAO and the names are joined with commas, and trimTrailingComma then removes the
 * final comma. Non-draft names come from the parent, and non-draft text is left as is.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

import java.util.List;

public class MOTO_MB525_SMSDaoV2 extends SYSSmsDaoV2 {
    protected MOTO_MB525_SMSDaoV2() {
        super(null);
    }

    /**
     * Any null argument gives null; without isDraft the parent's lookup is used.
     */
    @Override
    protected String getContactName(SYSContactDao dao, final List addresses, String address, boolean isDraft) {
        if (null == addresses || null == address || null == dao) {
            return null;
        }

        if (!isDraft) {
            return super.getContactName(dao, addresses, address, isDraft);
        }

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < addresses.size(); i++) {
            // Every name gets a comma after it, so numbers for A and B give "A,B,"; a null name is
            // appended as the text "null".
            buf.append(dao.getNameByPhone((String) addresses.get(i))).append(",");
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
}
