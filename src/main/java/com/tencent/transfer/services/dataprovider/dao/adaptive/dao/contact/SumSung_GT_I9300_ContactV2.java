package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

/**
 * Declares no members; every behavior comes from Samsung_Base_ContactDaoV2 unchanged.
 */
public class SumSung_GT_I9300_ContactV2 extends Samsung_Base_ContactDaoV2
{

    public SumSung_GT_I9300_ContactV2()
    {
    }
}
