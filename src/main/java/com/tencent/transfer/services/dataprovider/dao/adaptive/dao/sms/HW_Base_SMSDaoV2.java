/*
 * Base for the HW_ subclasses here: its filter drops types 3 to 6 and WAPPush senders, and rows
 * with a NULL address also fail the <> test.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class HW_Base_SMSDaoV2 extends SYSSmsDaoV2 {

    protected HW_Base_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address<>'WAPPush'";
    }
}
