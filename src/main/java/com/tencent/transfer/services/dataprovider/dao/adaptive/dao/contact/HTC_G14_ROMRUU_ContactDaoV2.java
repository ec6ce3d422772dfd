/*
 * Sets filterGroup for four source group names.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 源群组名为本机型的系统群组名时设置过滤标志
 */
public class HTC_G14_ROMRUU_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Exact matches only. Other names leave filterGroup at its current value rather than resetting
     * it.
     */
    @Override
    protected void checkGroupName(String srcGroupName) {
        if ("家人".equals(srcGroupName) || "同事".equals(srcGroupName) || "好友".equals(srcGroupName) || "VIP".equals(srcGroupName)) {
            filterGroup = true;
        }
    }

    protected HTC_G14_ROMRUU_ContactDaoV2() {
        super(null);
    }
}
