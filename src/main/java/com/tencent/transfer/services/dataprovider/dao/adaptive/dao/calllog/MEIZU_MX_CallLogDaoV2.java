/*
 * Specializes the system call-log DAO so that decoded values are always written under the fixed
 * "contactsid" column. Decoding uses the string transformer obtained from the contact DAO for the
 * given context.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.StringTransformer;

public class MEIZU_MX_CallLogDaoV2 extends SYSCallLogDaoV2 {
    protected MEIZU_MX_CallLogDaoV2() {
        super(null);
    }

    /**
     * The column argument is ignored. Nothing is written when the transformer is null
     * or decoding yields null or empty.
     */
    @Override
    protected void putDecodedValue(Context context, String column, String value, ContentProviderOperation.Builder builder) {
        // The cast requires the contact DAO object to implement StringTransformer; otherwise a
        // ClassCastException is thrown before any value is written.
        StringTransformer dataTransformer = (StringTransformer) SYSContactDao.getIDao(context);
        if (dataTransformer != null) {
            String val = dataTransformer.decodeValue(value);
            if (val != null && val.length() > 0) {
                // Because every call targets this one column, a later call on the same builder
                // replaces the value an earlier call stored.
                builder.withValue("contactsid", val);
            }
        }
    }
}
