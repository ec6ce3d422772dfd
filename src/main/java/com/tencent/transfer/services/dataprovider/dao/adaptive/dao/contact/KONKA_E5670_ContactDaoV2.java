/*
 * Uses KONKA_Base_ContactDaoV2 filtering unchanged for this device model.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class KONKA_E5670_ContactDaoV2 extends KONKA_Base_ContactDaoV2 {
}
