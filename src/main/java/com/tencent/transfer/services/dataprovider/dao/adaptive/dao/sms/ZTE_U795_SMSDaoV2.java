/*
 * Replaces the SMS filter clause so that types 3 to 6 are excluded along with the two numeric
 * sender addresses listed.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class ZTE_U795_SMSDaoV2 extends SYSSmsDaoV2 {
    protected ZTE_U795_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND (address<>'10658558' AND address<>'10658139')";
    }
}
