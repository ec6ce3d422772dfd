/*
 * Maps three Chinese group names to their "System Group:" equivalents and leaves every other name
 * unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 中文系统群组名转换为HTC的系统群组名，和 HTC_Desire_S 同理
 */
public class HTC_A6390_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * Exact matches only: "好友" becomes "System Group: Friends", while "好友 " with a trailing space
     * or a null name is returned as given.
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

    protected HTC_A6390_ContactDaoV2() {
        super(null);
    }
}
