/*
 * Reports call-log access as unsupported by overriding isSupported to return false; everything
 * else is inherited unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;

public class Samsung_i9100_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected Samsung_i9100_CallLogDaoV2() {
        super(null);
    }

    @Override
    protected boolean isSupported() {
        return false;
    }
}
