/*
 * Hands out one shared set of data-access objects whose concrete classes are named by an adaptive
 * configuration. The constructor loads those class names into a ConfigDaoProvider once. Each
 * getter then builds its object on first use and caches it, and the setters replace a cached
 * object.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.adaptive.config.AdaptiveConfigLoader;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;
import com.tencent.wscl.common.PLog;

public class AdaptiveDaoManager {
    private Context context;

    private static AdaptiveDaoManager instance;

    private DaoProvider daoProvider;

    /**
     * Cached per manager, and so once per process through the singleton.
     */
    private DataDao contactDao, smsDao, callLogDao, bookmarkDao;

    private DataListDao groupDao;

    private NameResolver utilsDao;

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static synchronized AdaptiveDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdaptiveDaoManager(context);
        }
        return instance;
    }

    private AdaptiveDaoManager(Context context) {
        this.context = context;
        try {
            loadConfig();
        } catch (Throwable e) {
            PLog.error("AdaptiveCore", e.getMessage());
        }
    }

    private void loadConfig() {
        AdaptiveConfigLoader loader = new AdaptiveConfigLoader(context);
        PLog.info("AdaptiveCore", "start to parse config xml ");
        loader.load();
        daoProvider = new ConfigDaoProvider();

        // Every class name is set here, before any getter can ask the provider to build an object.
        daoProvider.setBookmarkDaoClass(loader.getBookmarkDaoString());
        daoProvider.setCallLogDaoClass(loader.getCalllogDaoString());
        daoProvider.setContactDaoClass(loader.getContactDaoString());
        daoProvider.setGroupDaoClass(loader.getGroupDaoString());
        daoProvider.setSmsDaoClass(loader.getSmsDaoString());
        daoProvider.setUtilsDaoClass(loader.getUtilsDaoString());
    }

    public DataDao getBookmarkDao() {
        // Not synchronized; if the provider returns null nothing is cached, and the next call
        // tries to build again.
        if (bookmarkDao == null) {
            bookmarkDao = daoProvider.getBookmarkDao(context);
        }
        return bookmarkDao;
    }

    public DataDao getCallLogDao() {
        if (callLogDao == null) {
            callLogDao = daoProvider.getCallLogDao(context);
        }
        return callLogDao;
    }

    public DataDao getContactDao() {
        if (contactDao == null) {
            contactDao = daoProvider.getContactDao(context);
        }
        return contactDao;
    }

    public DataListDao getGroupDao() {
        if (groupDao == null) {
            groupDao = daoProvider.getGroupDao(context);
        }
        return groupDao;
    }

    public DataDao getSmsDao() {
        if (smsDao == null) {
            smsDao = daoProvider.getSmsDao(context);
        }
        return smsDao;
    }

    public NameResolver getUtilsDao() {
        // Never null once the provider has answered, because the provider falls back to an
        // identity resolver.
        if (utilsDao == null) {
            utilsDao = daoProvider.getUtilsDao(context);
        }
        return utilsDao;
    }

    public void setContactDao(DataDao dao) {
        // Setting null makes the next getter rebuild from the configured class; the resolver has
        // no setter.
        this.contactDao = dao;
    }

    public void setGroupDao(DataListDao groupDao) {
        this.groupDao = groupDao;
    }

    public void setSmsDao(DataDao smsDao) {
        this.smsDao = smsDao;
    }

    public void setCallLogDao(DataDao callLogDao) {
        this.callLogDao = callLogDao;
    }

    public void setBookmarkDao(DataDao bookmarkDao) {
        this.bookmarkDao = bookmarkDao;
    }
}
