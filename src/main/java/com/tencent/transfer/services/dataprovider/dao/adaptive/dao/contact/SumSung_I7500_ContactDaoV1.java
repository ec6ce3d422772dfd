/*
 * Keeps the V1 system contact access but overrides insertDataItem with an empty body, so data
 * items passed to it are not written anywhere.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.net.Uri;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV1;

public class SumSung_I7500_ContactDaoV1 extends SYSContactDaoV1
{

    protected SumSung_I7500_ContactDaoV1()
    {
        super(null);
    }

    @Override
    protected void insertDataItem(Uri uri, DataItem dataitem)
    {
    }
}
