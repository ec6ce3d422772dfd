package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * Inherits all behaviour of SE_base_ContactDaoV2 unchanged.
 */
public class SE_E16I_ContactDaoV2 extends SE_base_ContactDaoV2 {

}
