/*
 * Replaces the SMS filter clause with one that excludes message types 3, 4, 5, 6 and 107 and sets
 * no condition on address.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class MOTO_XT320_SMSDaoV2 extends SYSSmsDaoV2 {
    protected MOTO_XT320_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3,107)";
    }
}
