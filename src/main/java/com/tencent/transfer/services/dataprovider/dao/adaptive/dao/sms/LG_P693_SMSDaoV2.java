/*
 * Narrows the SMS filter so that types 3 to 6 are dropped, as are rows from three fixed sender
 * addresses; a NULL address also fails each <> test.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class LG_P693_SMSDaoV2 extends SYSSmsDaoV2 {

    protected LG_P693_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address<>'go.10086.cn'AND address<>'WAPPush' AND address<>'Service Message'";
    }
}
