/*
 * Replaces the SMS filter clause so that message types 3 to 6 are excluded, as are the senders
 * go.10086.cn and WAPPush.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class SE_MT11i_SMSDaoV2 extends SYSSmsDaoV2 {
    protected SE_MT11i_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address<>'go.10086.cn'AND address<>'WAPPush'";
    }
}
