/*
 * Overrides applyContactExtras with an empty body. Builders passed to it are left unchanged, and
 * the accountInfo argument goes unused.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;

import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

/**
 * 去掉meizu写入联系人时指定的帐号
 */
public class MEIZU_MX_ContactDaoV2 extends SYSContactDaoV2 {

	protected MEIZU_MX_ContactDaoV2(){
		super(null);
	}

    @Override
    protected void applyContactExtras(ContentProviderOperation.Builder builder, AccountInfo accountInfo) {
    }
}
