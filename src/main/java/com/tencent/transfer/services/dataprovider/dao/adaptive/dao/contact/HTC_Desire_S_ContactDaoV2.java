/*
 * Maps three Chinese group names to their "System Group:" equivalents and leaves every other name
 * unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 中文系统群组名转换为HTC的系统群组名，和 HTC_A6390 同理
 */
public class HTC_Desire_S_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * Exact, case-sensitive matches only: "家人" becomes "System Group: Family", and any other
     * string, or null, is returned unchanged.
     */
    @Override
    protected String mapGroupName(String name) {
        String newName = name;
        if ("好友".equals(name)) {
            newName = "System Group: Friends";
        } else if ("家人".equals(name)) {
            newName = "System Group: Family";
        } else if ("同事".equals(name)) {
            newName = "System Group: Coworkers";
        }
        return newName;
    }

    protected HTC_Desire_S_ContactDaoV2() {
        super(null);
    }
}
