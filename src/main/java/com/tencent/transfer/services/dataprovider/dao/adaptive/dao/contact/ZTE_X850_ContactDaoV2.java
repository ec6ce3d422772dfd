/*
 * Builds on the base query logic with three changes: contactCache is emptied on release, contact
 * matching goes straight to compareContacts, and a name field holding only ";" is replaced.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;

import java.util.List;

public class ZTE_X850_ContactDaoV2 extends ZTE_Base_ContactDaoV2 {

    @Override
    protected void releaseResources() {
        contactCache.clear();
    }

    @Override
    protected boolean matchContacts(List sinkContacts, List sourceContacts, int[] indexes) {
        // The lists and index array are passed through unchanged, so the result is whatever
        // compareContacts returns.
        return compareContacts(sinkContacts, sourceContacts, indexes);
    }

    /**
     * Replaces a name field that holds only ";" with the unnamed placeholder name.
     */
    @Override
    protected void fillUnnamedName(DataItem item) {
        // A null item, or any value other than exactly ";", is left as is.
        if (item != null && ";".equals(item.get(2))) {
            item.set(2, ";未命名;;;");
        }
    }
}
