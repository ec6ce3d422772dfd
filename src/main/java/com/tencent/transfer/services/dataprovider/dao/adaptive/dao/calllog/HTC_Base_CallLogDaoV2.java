/*
 * Specializes the system call-log DAO so that values placed into content-provider write operations
 * first pass through the string transformer obtained from the contact DAO. The HTC device classes
 * in this package extend it without changes.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.StringTransformer;

public class HTC_Base_CallLogDaoV2 extends SYSCallLogDaoV2 {
    /**
     * Passes null to the parent constructor; being protected, it is reached only through
     * subclasses or from within this package.
     */
    protected HTC_Base_CallLogDaoV2() {
        super(null);
    }

    /**
     * Decodes value and stores it under column. If the decoded value is null or empty, the
     * column is left unset.
     */
    @Override
    protected void putDecodedValue(Context context, String column, String value, ContentProviderOperation.Builder builder) {
        // The cast requires the contact DAO object to implement StringTransformer, and a null
        // lookup result means nothing is written for this column.
        StringTransformer dataTransformer = (StringTransformer) SYSContactDao.getIDao(context);
        if (dataTransformer != null) {
            String val = dataTransformer.decodeValue(value);
            if (val != null && val.length() > 0) {
                builder.withValue(column, val);
            }
        }
    }
}
