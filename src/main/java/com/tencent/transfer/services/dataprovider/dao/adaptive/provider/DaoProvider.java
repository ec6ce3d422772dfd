/*
 * Declares the contract the manager builds on. Six setters take the class name for each kind of
 * data-access object, and six getters build an object of that kind for a context. The names must
 * be set before the getters are used.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;

public interface DaoProvider {
    
    void setContactDaoClass(String daoClass);

    void setGroupDaoClass(String daoClass);

    void setSmsDaoClass(String daoClass);

    void setCallLogDaoClass(String daoClass);
    
    void  setBookmarkDaoClass(String daoClass);
    
    void setUtilsDaoClass(String utilsDaoClass);

    DataDao getBookmarkDao(Context context);
    DataDao getCallLogDao(Context context);
    DataDao getContactDao(Context context);
    DataListDao getGroupDao(Context context);
    DataDao getSmsDao(Context context);
    
    NameResolver getUtilsDao(Context context);
}
