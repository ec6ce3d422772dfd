/*
 * Uses KUPAI_Base_ContactDaoV2 account filtering unchanged for this device model.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class KUPAI_D530_ContactDaoV2 extends KUPAI_Base_ContactDaoV2 {
}
