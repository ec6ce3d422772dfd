/*
 * Maps three Chinese group names to "System Group:" names, and reduces group setup to loading
 * existing groups.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 中文系统群组名转换为HTC的系统群组名，和 HTC_Desire_S 同理
 */
public class HTC_G6_ContactDaoV2 extends SYSContactDaoV2 {

    /**
     * Exact matches only: for example "同事" becomes "System Group: Coworkers", while any other name
     * is returned unchanged.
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

    /**
     * Replaces the inherited group setup with a single load of the groups already on the device.
     */
    @Override
    protected void initGroups() {
        groupManager.loadGroups();
    }

    protected HTC_G6_ContactDaoV2() {
        super(null);
    }
}
