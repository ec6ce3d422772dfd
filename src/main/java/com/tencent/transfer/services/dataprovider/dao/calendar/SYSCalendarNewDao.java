/*
 * Reads system calendar events from a cursor into DataSet records of named properties, writes
 * incoming DataSets back as new rows, and deletes rows by id. getIDao picks the subclass by
 * platform level, and the constructor likewise pairs a legacy or modern account helper with a
 * reminder helper. Reading runs readEvents, then assembleEvent, which calls the subclass's
 * prepareCursor on each row before reading any column. Writing runs syncItems, then addEvent,
 * which calls buildContentValues, inserts the row and then calls saveReminder with the new row id.
 * getResultCode removes every event by listing ids with queryAllIds and passing them to
 * deleteByIds, which deletes in batches.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.CalendarData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.securedownload.sdk.util2.Md5Util;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base DAO for system calendar events; subclasses supply the query, the column indexes and the
 * ContentValues. calendarUri is static, so every instance inserts into and deletes from the same
 * URI.
 */
public abstract class SYSCalendarNewDao implements DataDao {
    protected static Uri calendarUri = null;

    /**
     * Used for the insert and delete calls against calendarUri.
     */
    protected ContentResolver contentResolver = null;
    protected CalendarDaoBase calendarAccessor = null;
    protected CalendarReminderDaoBase reminderStore = null;
    /**
     * The indexes below stay -1 until prepareCursor fills them; assembleEvent returns null while
     * ready is false.
     */
    protected boolean ready = false;
    protected int idColumn = -1;
    protected int summaryColumn = -1;
    protected int locationColumn = -1;
    protected int descriptionColumn = -1;
    protected int statusColumn = -1;
    protected int startColumn = -1;
    protected int endColumn = -1;
    protected int timezoneColumn = -1;
    protected int durationColumn = -1;
    protected int allDayColumn = -1;
    protected int hasAlarmColumn = -1;
    protected int rruleColumn = -1;
    
    protected SYSCalendarNewDao(Context context) {
        contentResolver = context.getContentResolver();
        // When DeviceInfo.isSdkAtLeast14() is false, the legacy account and reminder helpers are
        // used; otherwise the modern pair is used.
        if (!DeviceInfo.isSdkAtLeast14()) {
            calendarAccessor = new CalendarAccountDaoLegacy(context);
            reminderStore = new CalendarReminderDaoLegacy(context);
        } else {
            calendarAccessor = new CalendarAccountDaoModern(context);
            reminderStore = new CalendarReminderDao(context);
        }
    }

    /**
     * Builds a new instance on every call and uses the same level check as the constructor.
     */
    public static DataDao getIDao(Context context) {
        return !DeviceInfo.isSdkAtLeast14() ? new SYSCalendarNewDaoV4Below(context) : new SYSCalendarNewDaoV4Up(context);
    }


    // Builds an encoded key from the event's start, duration and summary.
    public String encodeEvent(DataSet event) {
        String encodeString = null;
        // reset must succeed so the walk starts at the first item; a null event or a failed reset
        // returns null.
        if (event == null || !event.reset()) {
            return null;
        }

        String dtstart = null;
        String duration = null;
        String summary = null;
        while (!event.isAtEnd()) {
            DataItem item = event.getCurrentItem();
            if (item == null) {
                event.moveNext();
                continue;
            }

            // Index 0 holds the property name and index 2 its value, the same layout assembleEvent
            // writes with append2.
            String pname = item.get(0);
            if (pname == null) {
                event.moveNext();
                continue;
            }

            String pdata = item.get(2);
            if (pdata == null) {
                event.moveNext();
                continue;
            }

            // If a name occurs more than once, the last value wins.
            if (pname.equals("DTSTART")) {
                dtstart = pdata;
            } else if (pname.equals("DURATION")) {
                duration = pdata;
            } else if (pname.equals("SUMMARY")) {
                summary = pdata;
            }
            
            event.moveNext();
        }

        StringBuilder builder = new StringBuilder();
        // A missing property is appended as the text "null", so DTSTART=A, no DURATION and
        // SUMMARY=B hashes the string "AnullB".
        builder.append(dtstart).append(duration).append(summary);

        try {
            // Every Java platform must support UTF-8, so the catch path, which would leave the
            // result null, is not expected to run.
            encodeString = Md5Util.md5Hex(builder.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeString;
    }
    
    
    protected List readEvents(Cursor cursor, CalendarReminderDaoBase reminderStore) {
        List events = new ArrayList();
        // A null or empty cursor gives an empty list; rows that assembleEvent rejects are added as
        // null entries, so the list size equals the row count.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                events.add(assembleEvent(cursor, reminderStore));
                // The loop leaves the cursor after the last row; closing it is left to the caller.
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }

        return events;
    }

    protected DataSet assembleEvent(Cursor cursor, CalendarReminderDaoBase reminderStore) {
        CalendarData event = null;
        if (cursor == null) {
            return event;
        }
        
        // Runs on every row, and the subclass fills the column indexes and the ready flag here.
        prepareCursor(cursor);
        
        if (!ready) {
            return event;
        }

        event = new CalendarData();

        try {
            // event id
            String id = cursor.getString(idColumn);
            // A row without an id is dropped as null.
            if (null == id) {
                return null;
            }

            // summary, like subject
            String summary = cursor.getString(summaryColumn);
            DataItem sumi = null;
            if (!TextUtils.isEmpty(summary)) {
                sumi = new DataItem();
                sumi.append2(0, "SUMMARY");
                sumi.append2(2, summary);
            }

            //location
            String location = cursor.getString(locationColumn);
            DataItem loci = null;
            if (!TextUtils.isEmpty(location)) {
                loci = new DataItem();
                loci.append2(0, "LOCATION");
                loci.append2(2, location);
            }

            //description
            String description = cursor.getString(descriptionColumn);
            DataItem desci = null;
            if (!TextUtils.isEmpty(description)) {
                desci = new DataItem();
                desci.append2(0, "DESCRIPTION");
                desci.append2(2, description);
            }

            // status
            int status = cursor.getInt(statusColumn);
            DataItem stat = new DataItem();
            stat.append2(0, "STATUS");
            stat.append2(2, CalendarFieldConverter.intToStatus(status));
            
            // start time
            long dtstart = cursor.getLong(startColumn);
            DataItem dtstarti = new DataItem();
            dtstarti.append2(0, "DTSTART");
            dtstarti.append2(2, com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil.formatDate(dtstart));

            // end time
            long dtend = cursor.getLong(endColumn);
            DataItem dtendi = new DataItem();
            dtendi.append2(0, "DTEND");
            dtendi.append2(2, com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil.formatDate(dtend));

            // timezone
            String timezone = cursor.getString(timezoneColumn);
            DataItem timezonei = null;
            if (!TextUtils.isEmpty(timezone)) {
                timezonei = new DataItem();
                timezonei.append2(0, "X-TIMEZONE");
                timezonei.append2(2, CalendarFieldConverter.toTzidParam(timezone));
            }

            // duration
            String duration = cursor.getString(durationColumn);
            DataItem durationi = null;
            if (!TextUtils.isEmpty(duration)) {
                durationi = new DataItem();
                durationi.append2(0, "DURATION");
                durationi.append2(2, duration);
            }

            // recurrence rule
            String rrule = cursor.getString(rruleColumn);
            DataItem rruleri = null;
            if (!TextUtils.isEmpty(rrule)) {
                rruleri = new DataItem();
                rruleri.append2(0, "RRULE");
                rruleri.append2(2, rrule);
            }
            
            // all-day flag
            DataItem aldayevent = new DataItem();
            aldayevent.append2(0, "X-ALLDAYEVENT");
            // Stores the raw integer column as text.
            aldayevent.append2(2, String.valueOf(cursor.getInt(allDayColumn)));

            // The id is parsed as an int for the reminder lookup; a non-numeric id throws
            // NumberFormatException, which the catch below turns into a null result.
            DataItem alarm = createAlarmProperty(reminderStore, Integer.valueOf(id));


            // The row id becomes the record name, and properties are added in this fixed order,
            // with null ones skipped by addProperty.
            event.setName(id);
            addProperty(event, sumi);
            addProperty(event, loci);
            addProperty(event, desci);
            addProperty(event, stat);
            addProperty(event, dtstarti);
            addProperty(event, dtendi);
            addProperty(event, timezonei);
            addProperty(event, durationi);
            addProperty(event, aldayevent);
            addProperty(event, alarm);
            addProperty(event, rruleri);
        } catch (Throwable e) {
            // Any failure, including one from the reminder lookup, is logged, and the row yields
            // null.
            PLog.e("SYSCalendarNewDao", "assemblyCalendarData(), " + e.getMessage());
            return null;
        }
        
        return event;
    }

    protected void addProperty(CalendarData event, DataItem item) {
        if (event == null || item == null) {
            return;
        }
        event.addItem(item);
    }
    
    protected DataItem createAlarmProperty(CalendarReminderDaoBase reminderStore, int id) {
        DataItem alarm = null;
        // Uses the reminder helper passed in, not the field; a null or empty reminder string adds
        // no X-ALARM property.
        String reminderString = reminderStore.getReminderString(id);
        if(!TextUtils.isEmpty(reminderString)) {
            alarm = new DataItem();
            alarm.append2(0, "X-ALARM");
            alarm.append2(2, reminderString);
        }
        
        return alarm;
    }

    
    public String addEvent(DataSet event) {
        if (event == null) {
            return null;
        }

        String saveID = null;
        // buildContentValues fills this builder as an output parameter while it builds the row
        // values.
        StringBuilder reminders = new StringBuilder();
        try {
            ContentValues values = buildContentValues(event, reminders);
            if (values == null) {
                saveID = null;
            } else {
                Uri uri = contentResolver.insert(SYSCalendarNewDao.calendarUri, values);
                if (uri != null) {
                    // parseId reads the id from the last path segment of the returned URI;
                    // reminders are saved only after the insert because they need that id.
                    Long id = ContentUris.parseId(uri);
                    saveID = id.toString();
                    
                    // reminders
                    saveReminder(id.longValue(),reminders.toString());
                } else {
                    saveID = null;
                }
            }
        } catch (Exception e) {
            // Any exception yields a null id, which syncItems reports as a failed item.
            PLog.e("SYSCalendarNewDao", "add(), " + e.toString());
            saveID = null;
        }

        return saveID;
    }
    
    protected void saveReminder(long eventId,String reminders){
    	reminderStore.insertReminders(eventId,reminders);
    }
    
    
    @Override
    public boolean syncItems(List items, List saves, int[] errs) {
        // errs must have at least items.size() slots; saves gets one entry per item in order, null
        // for a failure, and the method returns true even when every item fails.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String saveid = addEvent((DataSet) items.get(i));
            saves.add(saveid);
            if (saveid == null) {
                errs[i] = ErrorCode.TCC_ERR_DATA_COMMAND_FAILED
                        .getCode();
            } else {
                errs[i] = ErrorCode.TCC_ERR_NONE.getCode();
            }
        }
        return true;
    }
    
    @Override
    public boolean deleteItems(List origins, int[] errors) {
        return false;
    }
    
    protected abstract ContentValues buildContentValues(DataSet event,StringBuilder reminders);
    protected abstract Cursor queryCursor(String[] projection, String selection,
            String[] selectionArgs, String orderBy);
    protected abstract void prepareCursor(Cursor cursor);
    
    public abstract List queryAll();

    public List queryAllIds() {
        List ids = new ArrayList();
        Cursor cursor = null;
        try {
            // Only _id is projected, so it is read from column 0.
            cursor = queryCursor(new String[]{"_id"}, null, null, null);
            if (cursor == null) {
                // A null cursor gives null rather than an empty list, and getResultCode treats
                // that as failure; an exception while reading returns the ids gathered so far.
                return null;
            }
            // On an empty cursor isAfterLast is already true, so no ids are added.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ids.add(cursor.getString(0));
                cursor.moveToNext();
            }

        } catch (Throwable e) {
            PLog.e("SYSCalendarNewDao", "queryNumber Throwable=" + e.toString());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    protected final String buildInClause(String column, String[] ids) {
        // Null or empty input gives null, and deleteByIds then skips the delete for that batch.
        if (ids == null || ids.length == 0) {
            return null;
        }

        int cnt = ids.length;
        // The initial capacity is only a size hint and does not limit the length.
        StringBuilder builder = new StringBuilder(5 * cnt + 19);

        if (cnt > 0) {
            builder.append(column);
            builder.append(" IN (");
            for (String id : ids) {
                // quote each value so it cannot alter the statement
                builder.append(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
                builder.append(',');
            }

            // Turns the trailing comma into the closing parenthesis, so column "_id" with ids
            // {"3", null} gives _id IN ('3',NULL).
            builder.setCharAt(builder.length() - 1, ')');
        }

        return builder.toString();
    }

    public DaoResultCode deleteByIds(String[] ids) {
        PLog.v("SYSCalendarNewDao", "delete mutiple enter");
        // Null or empty input returns ENTITY_NOT_FOUND, which is also what getResultCode reports
        // when there are no events.
        if (ids == null || ids.length <= 0) {
            return DaoResultCode.ENTITY_NOT_FOUND;
        }

        List idsList = Arrays.asList(ids);
        int length = idsList.size();
        // delete in batches of 250 ids
        for (int i = 0; i < idsList.size();) {
            // With 600 ids the batches are [0,250), [250,500) and [500,600).
            int end = i + 250 > length ? length : i + 250;
            List subList = idsList.subList(i, end);

            try {
                String where = buildInClause("_id", (String[]) subList.toArray(new String[0]));
                if (where != null) {
                    int ret = contentResolver.delete(SYSCalendarNewDao.calendarUri, where, null);
                    // A batch that deletes no rows stops the loop with ACTION_FAILED; rows removed
                    // by earlier batches stay deleted.
                    if (ret <= 0) {
                        return DaoResultCode.ACTION_FAILED;
                    }
                }
            } catch (Throwable t) {
                PLog.e("SYSCalendarNewDao", "delete Throwable " + t.getMessage());
                return DaoResultCode.ACTION_FAILED;
            }

            // Advances by the batch end rather than in the loop header, so the last short batch
            // ends exactly at length.
            i = end;
        }

        PLog.v("SYSCalendarNewDao", "delete mutiple leave");
        return DaoResultCode.ACTION_SUCCEED;
    }

    /**
     * Deletes every event: it gathers all row ids, then removes them batch by batch through
     * deleteByIds.
     */
    @Override
    public DaoResultCode getResultCode() {
        PLog.v("SYSCalendarNewDao", "delete all enter");
        DaoResultCode ret = DaoResultCode.ACTION_SUCCEED;
        try {

            List ids = queryAllIds();
            if (ids == null) {
                PLog.e("SYSCalendarNewDao", "deleteAll() fail, List<String>ids = null");
                // A null id list means the query gave no cursor, so nothing is deleted.
                return DaoResultCode.ACTION_FAILED;
            }
            ret = deleteByIds((String[]) ids.toArray(new String[0]));
        } catch (Throwable t) {
            PLog.e("SYSCalendarNewDao", "delete Throwable " + t.getMessage());
            ret = DaoResultCode.ACTION_FAILED;
        }

        return ret;
    }

    @Override
    public String resolveName(String pimid) {
        return null;
    }
    
}
