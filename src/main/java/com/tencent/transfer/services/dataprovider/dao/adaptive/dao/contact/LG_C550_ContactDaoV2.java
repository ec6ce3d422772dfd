package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * Adds nothing to LG_Base_ContactDaoV2, so it inherits that class's LG account values.
 */
public class LG_C550_ContactDaoV2 extends LG_Base_ContactDaoV2 {

}
