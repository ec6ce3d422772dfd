/*
 * Only adds a contact-cache load before sync to MOTO_ME_base_ContactDaoV2.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class MOTO_ME501_ContactDaoV2 extends MOTO_ME_base_ContactDaoV2 {
	@Override
	protected void prepareSync() {
		contactCache.load();
	}
}
