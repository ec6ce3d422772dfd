/*
 * Makes sure an imported contact has a name and flags default groups by name. findNameEntity
 * returns null when any item in the data set carries tag "N". Otherwise it returns a fresh item
 * tagged "N" that holds "未命名" in field 2. checkGroupName sets hasDefaultGroup for three fixed
 * group names and never clears it.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

public class Sharp_SH7228U_ContactDaoV2 extends SYSContactDaoV2 {

    @Override
    protected DataItem findNameEntity(DataSet ds, DataItem copy, DataItem de) {
        if (ds != null && ds.reset()) {
            while (!ds.isAtEnd()) {
                if (ds.getCurrentItem().get(0).equals("N")) {
                    return null;
                }
                ds.moveNext();
            }
        }

        // 没有名称时手动添加一个“未命名”的名称
        de = new DataItem();
        de.append2(0, "N");
        de.append2(2, "未命名");
        return de;
    }
    
    @Override
    protected void checkGroupName(String name) {
        if ("家人".equals(name) || "同事".equals(name) || "朋友".equals(name)){
            hasDefaultGroup = true;
        }
    }

    protected Sharp_SH7228U_ContactDaoV2() {
        super(null);
    }

}
