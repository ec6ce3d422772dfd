/*
 * Acer sync-account handling, with group setup reduced to loading existing groups.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class Acer_S100_ContactDaoV2 extends Acer_Base_ContactDaoV2 {
    @Override
    protected void initGroups() {
        groupManager.loadGroups();
    }
}
