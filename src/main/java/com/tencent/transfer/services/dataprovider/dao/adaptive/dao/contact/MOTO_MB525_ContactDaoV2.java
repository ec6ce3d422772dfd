/*
 * Loads the contact cache before sync and takes the group id from the 简明地址簿 group.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class MOTO_MB525_ContactDaoV2 extends MOTO_ME_base_ContactDaoV2 {
	@Override
	protected void prepareSync() {
		contactCache.load();
	}

	@Override
	protected int getGroupId() {
		return contactCache.getGroupId("简明地址簿");
	}
}
