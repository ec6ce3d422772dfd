/*
 * The filter excludes types 3 to 6 and any address beginning with "[WAP", where % matches the
 * rest; NULL addresses drop out too.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;

public class SamSung_I9100_MIUI_SMSDaoV2 extends SYSSmsDaoV2 {

    protected SamSung_I9100_MIUI_SMSDaoV2() {
        super(null);
    }

    @Override
    protected String getFilterClause() {
        return "type not in (6,5,4,3) AND address not like '[WAP%'";
    }

}
