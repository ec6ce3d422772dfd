/*
 * Deletes the device's contacts, call log, SMS, bookmarks and calendar entries through their DAOs,
 * then posts message 1 to the more activity's work handler.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDao;
import com.tencent.transfer.services.dataprovider.dao.calendar.SYSCalendarNewDao;
import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDao;
import com.tencent.transfer.services.dataprovider.dao.contact.ContactDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDao;

/**
 * Clear data runnable
 */
class ClearDataRunnable implements Runnable
{
    final MoreActivity activity;

    ClearDataRunnable(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SYSContactDao.getIDao(activity).deleteAll();
        // Also calls clearAll on the contact DAO factory instance, after the system contact rows
        // were deleted on the line above.
        ContactDaoFactory.getInstance(activity).clearAll();
        SYSCallLogDao.getIDao(activity).deleteAll();
        SYSSmsDao.getIDao(activity).deleteAll();
        SYSBookmarkDao.getIDao(activity).deleteAll();
        SYSCalendarNewDao.getIDao(activity).deleteAll();
        // Sent only after all six delete calls have returned; the deletes themselves run on
        // whatever thread runs this runnable.
        activity.workHandler.sendEmptyMessage(1);
    }
}
