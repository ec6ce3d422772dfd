package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * Adds nothing to KUPAI_Base_ContactDaoV2; all behaviour is inherited from it.
 */
public class KUPAI_W770_ContactDaoV2 extends KUPAI_Base_ContactDaoV2 {

}
