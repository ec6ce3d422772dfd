/*
 * Replaces the SMS filter clause to exclude message types 3 to 6 and the sender address "Browser
 * Message".
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class Samsung_I977_SMSDaoV2 extends SYSSmsDaoV2 {
    protected Samsung_I977_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address<>'Browser Message'";
    }
}
