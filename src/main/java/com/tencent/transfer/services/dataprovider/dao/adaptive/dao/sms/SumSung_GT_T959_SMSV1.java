/*
 * For drafts in the V1 SMS DAO, the contact name becomes the names of all recipient numbers joined
 * by commas, while other messages use the parent's lookup. No comma-trimming hook is overridden
 * here, so the returned text keeps its trailing comma.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV1;

import java.util.List;

public class SumSung_GT_T959_SMSV1 extends SYSSmsDaoV1 {
    protected SumSung_GT_T959_SMSV1() {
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
        String name;

        for (int i = 0; i < addresses.size(); i++) {
            name = dao.getNameByPhone((String) addresses.get(i));
            // Names are appended in list order, each followed by ",", so a single match "A" gives
            // "A,".
            buf.append(name).append(",");
        }

        return buf.toString();
    }
}
