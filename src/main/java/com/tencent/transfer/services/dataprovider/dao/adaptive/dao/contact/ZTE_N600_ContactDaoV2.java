/*
 * Keeps the base query logic and only empties contactCache when resources are released.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class ZTE_N600_ContactDaoV2 extends ZTE_Base_ContactDaoV2 {

    @Override
    protected void releaseResources() {
        contactCache.clear();
    }

}
