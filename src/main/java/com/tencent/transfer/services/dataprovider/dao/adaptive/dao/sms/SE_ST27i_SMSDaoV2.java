/*
 * Keeps SMS rows whose type is outside 3 to 6 and whose address is neither WAPPush nor
 * go.10086.cn; NULL addresses fail this test too.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class SE_ST27i_SMSDaoV2 extends SYSSmsDaoV2 {
    protected SE_ST27i_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND (address<>'WAPPush' AND address<>'go.10086.cn')";
    }
}
