/*
 * Uses Samsung_Base_ContactDaoV2 behaviour unchanged and adds nothing of its own.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class SumSung_GT_I8250_ContactV2 extends Samsung_Base_ContactDaoV2 {

}
