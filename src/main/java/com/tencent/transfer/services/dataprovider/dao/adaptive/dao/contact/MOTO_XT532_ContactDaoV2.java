/*
 * Uses the shared Moto base contact behavior unchanged, adding no overrides.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * 联系人，Moto XT532 的联系人适配
 */
public class MOTO_XT532_ContactDaoV2 extends MOTO_XT_Base_ContactDaoV2 {

    public MOTO_XT532_ContactDaoV2() {
        super();
    }
}
