/*
 * Keeps default system contact handling, except that merging new and existing entities is routed
 * to the inherited compat merge.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.List;

/**
 * 联系人，Moto XT701 的联系人适配
 */
public class MOTO_XT701_ContactDaoV2 extends SYSContactDaoV2 {
    protected MOTO_XT701_ContactDaoV2() {
        super(null);
    }

    /**
     * Passes the three arguments through unchanged and returns the compat result as is.
     */
    @Override
    protected boolean mergeEntities(List entityNewList,
            List entityOldList, int[] entityInfo) {
        return mergeEntitiesCompat(entityNewList, entityOldList, entityInfo);
    }
}
