/*
 * Uses Samsung_Base_ContactDaoV2 behaviour unchanged and adds nothing of its own.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class Samsung_I8160_ContactDaoV2 extends Samsung_Base_ContactDaoV2 {

}
