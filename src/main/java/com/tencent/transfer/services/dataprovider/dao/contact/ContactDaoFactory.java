package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;

/**
 * Hands out the contact group DAO: the one the adaptive config names for this device, else the
 * system one.
 */
public class ContactDaoFactory {
    private final Context context;

    private ContactDaoFactory(Context context) {
        this.context = context;
    }

    public static ContactDaoFactory getInstance(Context context) {
        return new ContactDaoFactory(context);
    }

    public static DataListDao create(Context context) {
        DataListDao dao = AdaptiveDaoManager.getInstance(context).getGroupDao();
        if (dao == null) {
            dao = new SystemContactGroupDao(context);
            AdaptiveDaoManager.getInstance(context).setGroupDao(dao);
        }
        return dao;
    }

    /** Deletes all contact groups; returns the number deleted, -1 when they could not be read. */
    public int clearAll() {
        DataListDao dao = create(context);
        return dao instanceof ContactGroupDao ? ((ContactGroupDao) dao).deleteGroups() : 0;
    }
}
