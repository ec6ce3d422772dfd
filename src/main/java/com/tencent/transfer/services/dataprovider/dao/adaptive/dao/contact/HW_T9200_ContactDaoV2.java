/*
 * Adjusts group lookup and entity id collection for one device model through SYSContactDaoV2
 * helpers.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class HW_T9200_ContactDaoV2 extends SYSContactDaoV2 {

	@Override
	protected int getGroupId() {
		return contactCache.findGroupId("\u6240\u6709\u8054\u7cfb\u4eba");
	}

	@Override
	protected void getEntityIds(ArrayList ids, int prefixLen, int batchSize) {
		// Calls queryEntityIds directly with the same arguments in place of the parent's
		// getEntityIds.
		queryEntityIds(ids, prefixLen, batchSize);
	}

	protected HW_T9200_ContactDaoV2() {
		super(null);
	}
}
