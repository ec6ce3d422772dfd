/*
 * Uses HW_Base_ContactDaoV2 behavior unchanged for this device model.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class HW_U8950D_ContactDaoV2 extends HW_Base_ContactDaoV2 {
}
