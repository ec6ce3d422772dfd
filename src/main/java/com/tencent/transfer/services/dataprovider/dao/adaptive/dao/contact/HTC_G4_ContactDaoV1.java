/*
 * Group initialisation consists only of putting extra_group = 2 into groupValues.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

/**
 * 联系人组 插入群组时带上extra_group字段
 *
 */
public class HTC_G4_ContactDaoV1 extends SYSContactDaoV1 {

    @Override
    protected void fillGroupValues() {
        groupValues.put("extra_group", 2);
    }
    
    /**
     * Fills groupValues directly through fillGroupValues, so extra_group is set whenever the
     * values are initialised.
     */
    @Override
    protected void initGroupValues() {
        
       fillGroupValues(); 
    }

    protected HTC_G4_ContactDaoV1() {
        super(null);
    }
    
}
