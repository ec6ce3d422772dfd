/*
 * Adjusts instant-messaging protocol handling for this model on the legacy contacts API. When
 * reading, codes above 7 become "FETION". When storing, protocol 8 is always written.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentValues;
import android.provider.Contacts;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;

/**
 * 联想O1"其它"的IM帐号协议类型不识别
 * 
 *
 */
public class Lenovo_O1_ContactV1 extends SYSContactDaoV1 {

    protected Lenovo_O1_ContactV1(){
        super(null);
    }
    
    @Override
    protected void bindImProtocol(int protocol, DataItem dataItem) {
        // Codes up to 7 are looked up in imProtocols, so 3 yields imProtocols[3]. Code 8 or any
        // higher code yields "FETION".
        if(protocol <= 7) {
            dataItem.setValue(1, imProtocols[protocol]);
        }else {
            dataItem.setValue(1, "FETION");
        }
    }
    
    /**
     * Writes the same AUX_DATA value every time, whatever protocol the contact had.
     */
    @Override
    protected void putImProtocol(ContentValues contentValues) {
        // 8 飞信FETION
        contentValues.put(Contacts.ContactMethodsColumns.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(8));
    }
}
