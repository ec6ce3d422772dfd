package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class LG_P355_ContactDaoV2 extends LG_Base_ContactDaoV2 {

}
