package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * Base for Huawei models: lists and counts only raw contacts without an account, and uses the
 * superclass when there are none, as HW_U8812D_ContactDaoV2 does.
 */
public class HW_Base_ContactDaoV2 extends HW_U8812D_ContactDaoV2 {
}
