/*
 * Builds data-access objects by reflection from configured class names. Each setter stores a fully
 * qualified name, and each getter passes that name to instantiate, logs it and casts the result. A
 * getter returns a fresh object on every call, so caching is left to the caller. Only the resolver
 * getter substitutes a default when nothing is built.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;
import com.tencent.wscl.common.PLog;

class ConfigDaoProvider implements DaoProvider {
    /**
     * Null until set; a null or empty name makes the matching getter return null.
     */
    private String contactDaoClass;
    private String   groupDaoClass;
    private String   smsDaoClass;
    private String callLogDaoClass;
    private String bookmarkDaoClass;
    private String utilsDaoClass;
    
    @Override
    public DataDao getBookmarkDao(Context context) {
        DataDao dao = (DataDao)instantiate(bookmarkDaoClass, context, null);
        // The name is logged even when building failed, so the log shows what was tried.
        PLog.info("AllSysDao", "BookMarkDao is  " + bookmarkDaoClass);
        return dao;
    }

    @Override
    public void setBookmarkDaoClass(String daoClass) {
        this.bookmarkDaoClass = daoClass;
    }

    @Override
    public DataDao getCallLogDao(Context context) {
        DataDao dao = (DataDao)instantiate(callLogDaoClass, context, null);
        PLog.info("AllSysDao", "CallLogDao is  " + callLogDaoClass);
        return dao;
    }

    /**
     * 获取联系人的Dao
     */
    @Override
    public DataDao getContactDao(Context context) {
        DataDao dao = (DataDao)instantiate(contactDaoClass, context, null);
        PLog.info("AllSysDao", "contactDao is  " + contactDaoClass);
        return dao;
    }

    /**
     * 获取联系人分组Dao
     */
    @Override
    public DataListDao getGroupDao(Context context) {
        DataListDao dao = (DataListDao)instantiate(groupDaoClass, context, null);
        PLog.info("AllSysDao", "groupDao is  " + groupDaoClass);
        return dao;
    }

    /**
     * 得到短信的DAO
     */
    @Override
    public DataDao getSmsDao(Context context) {
        DataDao dao = (DataDao)instantiate(smsDaoClass, context, null);
        PLog.info("AllSysDao", "sMSDao is  " + smsDaoClass);
        return dao;
    }

    /**
     * Falls back to a resolver returning its input unchanged when none is configured.
     */
    @Override
    public NameResolver getUtilsDao(Context context) {
        // The fallback also applies when a configured class fails to build, not only when no name
        // is set.
        NameResolver utilsDao = (NameResolver) instantiate(utilsDaoClass, context, null);
        PLog.info("AllSysDao", "utilsDao is  " + utilsDaoClass);
        return utilsDao == null? new  IdentityNameResolver(context) : utilsDao;
    }

    @Override
    public void setContactDaoClass(String daoClass) {
        this.contactDaoClass = daoClass;
        
    }

    @Override
    public void setGroupDaoClass(String daoClass) {
        this.groupDaoClass = daoClass;
    }

    @Override
    public void setSmsDaoClass(String daoClass) {
        this.smsDaoClass = daoClass;
    }

    @Override
    public void setCallLogDaoClass(String daoClass) {
        this.callLogDaoClass = daoClass;
    }

    @Override
    public void setUtilsDaoClass(String daoClass) {
        this.utilsDaoClass = daoClass;
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
        // Tab-separated; an unset name prints as "null", as in "contactDao-> null".
        sb.append("contactDao-> ").append(contactDaoClass).append("\t")
        	.append("groupDao-> ").append(groupDaoClass).append("\t")
        	.append("sMSDao-> ").append(smsDaoClass).append("\t")
        	.append("calllogDao-> ").append(callLogDaoClass).append("\t")
        	.append("utilsDao-> ").append(utilsDaoClass).append("\t")
        	.append("bookMarkDao-> ").append(bookmarkDaoClass);
        return sb.toString();
    }

    /**
     * Returns null for a null or empty name, or when the class is missing, has neither a public
     * constructor taking a Context nor a no-arg one, or that constructor throws. The exception is only printed. The
     * getters cast the result, so a class of the wrong type fails there instead.
     */
    private Object instantiate(String className, Context context, Object lock){
        Object dao = null;
        // TextUtils.isEmpty is true for both null and "", so neither reaches Class.forName.
        if( !TextUtils.isEmpty(className) ){
            Class daoClass;
            try {
                // Class.forName also initializes the class; errors such as
                // ExceptionInInitializerError are not Exceptions, so they escape the catch below
                // and reach the getter's caller.
                daoClass = Class.forName(className);
                try {
                // getConstructor finds only public constructors, so a non-public Context
                // constructor is missed and the no-arg path is tried.
                Constructor constructorDao = daoClass.getConstructor(new Class[] {Context.class});
                // The caller's context is passed as is; anything the constructor throws arrives
                // wrapped in InvocationTargetException and ends in the outer catch.
                dao = constructorDao.newInstance(new Object[]{context});
                } catch (NoSuchMethodException e) {
                    // The adaptive DAOs have only a no-arg constructor, often protected; their
                    // bases then run on the application context.
                    Constructor constructorDao = daoClass.getDeclaredConstructor(new Class[] {});
                    // getDeclaredConstructor also returns non-public constructors, whose
                    // newInstance would otherwise throw IllegalAccessException; a bookmark DAO
                    // with a protected constructor is reached this way.
                    constructorDao.setAccessible(true);
                    dao = constructorDao.newInstance(new Object[] {});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dao;
    }
};
