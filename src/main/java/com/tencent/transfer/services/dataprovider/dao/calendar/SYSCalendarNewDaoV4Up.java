/*
 * Reads and writes calendar events through the CalendarContract events table, naming columns with
 * the platform's CalendarContract constants. Reads go through queryCursor or queryByIds, which
 * filter on DELETED=0 and retry with VISIBLE=1 when the first query throws or returns null.
 * queryAll hashes the start, duration and title of each row. loadList and getCount list or count
 * ids, and queryItems loads the reminder store before handing the chosen rows to readEvents.
 * prepareCursor caches column positions once, and buildContentValues maps one DataSet onto event
 * columns, choosing between duration and end time only after it has read every field.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.securedownload.sdk.util2.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class SYSCalendarNewDaoV4Up extends SYSCalendarNewDao
{

    protected SYSCalendarNewDaoV4Up(Context paramContext)
    {
        super(paramContext);
        // Starts from CalendarContract.Events.CONTENT_URI and then stores whatever
        // CalendarUriResolver returns for it. calendarUri is the inherited static field, so this
        // assignment replaces the value that every instance sees.
        calendarUri = CalendarContract.Events.CONTENT_URI;
        calendarUri = new CalendarUriResolver(paramContext, contentResolver).resolveUri(calendarUri);
    }

    /**
     * Produces one MD5 hex string per event from the formatted start time, the duration and the
     * title, joined in that order. A null duration or title is appended as the text null, so such
     * rows still hash. A null hash is skipped. An exception stops the loop, but the hashes
     * gathered before it are still returned, so an empty list may mean no rows or a failed query.
     */
    @Override
    public List<String> queryAll()
    {
        List<String> listHashs = new ArrayList<String>();
        PLog.v("SYSCalendarNewDao", "getKeyFieldsMd5 enter");
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[]
                { CalendarContract.Events.DTSTART, CalendarContract.Events.DURATION, CalendarContract.Events.TITLE }, null,
                    null, null);
            if ((cursor != null) && cursor.moveToFirst())
            {
                int startIndex = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
                int durationIndex = cursor.getColumnIndex(CalendarContract.Events.DURATION);
                int titleIndex = cursor.getColumnIndex(CalendarContract.Events.TITLE);
                StringBuilder sb = new StringBuilder();

                do
                {
                    // Empties the reused buffer so that each key covers only the current row.
                    sb.delete(0, sb.length());
                    long start = cursor.getLong(startIndex);
                    String duration = cursor.getString(durationIndex);
                    String title = cursor.getString(titleIndex);
                    sb.append(CalendarDateUtil.format(start));
                    sb.append(duration);
                    sb.append(title);
                    // UTF-8 makes the bytes, and so the hash, independent of the platform's
                    // default charset.
                    String h = Md5Util.md5Hex(sb.toString().getBytes("UTF-8"));
                    if (h != null)
                    {
                        listHashs.add(h);
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (IllegalArgumentException e)
        {
            PLog.e("SYSCalendarNewDao", "getKeyFieldsMd5  IllegalArgumentException  " + e.getMessage());
        }
        catch (Throwable e)
        {
            PLog.e("SYSCalendarNewDao", "getKeyFieldsMd5 Throwable " + e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return listHashs;
    }

    /**
     * Lists every matching event _id as a decimal string, in provider order because no sortOrder
     * is given. The single-column projection lets column 0 be read directly. Neither parameter is
     * used in the query. Ids read before an exception are still returned.
     */
    @Override
    public List<String> loadList(List listHashs, boolean isNewDevice)
    {
        List<String> listKeys = new ArrayList<String>();
        PLog.v("SYSCalendarNewDao", "getAllEntityId enter");
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[]
                { CalendarContract.Events._ID }, null, null, null);
            if (cursor != null)
            {
                for (int i = 0; i < cursor.getCount(); ++i)
                {
                    cursor.moveToPosition(i);
                    listKeys.add(String.valueOf(cursor.getLong(0)));
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            PLog.e("SYSCalendarNewDao", "getAllEntityId  IllegalArgumentException  " + e.getMessage());
        }
        catch (Throwable e)
        {
            PLog.e("SYSCalendarNewDao", "getAllEntityId Throwable " + e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        PLog.v("SYSCalendarNewDao", "getAllEntityId leave size = " + listKeys.size());
        return listKeys;
    }

    /**
     * Loads the reminder store if it is not ready, because readEvents needs it together with the
     * cursor. The rows for the given ids are then converted. The cursor closes in finally, so
     * readEvents must consume it before returning. Returns null when anything throws or readEvents
     * returns null.
     */
    @Override
    public DataSet[] queryItems(String[] ids)
    {
        List<DataSet> dataSets = null;
        if (!reminderStore.isReady())
        {
            reminderStore.load();
        }
        Cursor cursor = null;
        try
        {
            cursor = queryByIds(CalendarContract.Events._ID, ids);
            dataSets = readEvents(cursor, reminderStore);
        }
        catch (Throwable t)
        {
            PLog.e("SYSCalendarNewDao", "query batch t=" + t.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return dataSets != null ? dataSets.toArray(new DataSet[0]) : null;
    }

    /**
     * Rows come back in sortOrder, so passing _ID returns rows by id. It tries DELETED=0
     * first, then VISIBLE=1 when that throws or returns null. The result is null only if both
     * fail.
     */
    protected Cursor queryByIds(String sortOrder, String[] strEntityIds)
    {
        // A null result from buildInClause leaves no id restriction, so every row that passes the
        // DELETED or VISIBLE filter matches. Otherwise the id clause is joined to that filter with
        // and.
        String selection = buildInClause(CalendarContract.Events._ID, strEntityIds);
        if (null == selection)
        {
            selection = "";
        }
        else
        {
            selection += " and ";
        }
        Cursor cursorTmp = null;
        try
        {
            cursorTmp = contentResolver.query(calendarUri, null, selection + CalendarContract.Events.DELETED + "=?",
                    new String[]
                        { "0" }, sortOrder);
        }
        catch (Exception e)
        {
            PLog.e("SYSCalendarNewDao", "queryData()" + e.getCause());
            cursorTmp = null;
        }
        if (null == cursorTmp)
        {
            try
            {
                cursorTmp = contentResolver.query(calendarUri, null, selection + CalendarContract.Events.VISIBLE + "=?",
                        new String[]
                            { "1" }, sortOrder);
            }
            catch (Exception e)
            {
                PLog.e("SYSCalendarNewDao", "queryData()" + e.getCause());
                cursorTmp = null;
            }
        }
        return cursorTmp;
    }

    /**
     * Counts event rows by projecting only _id. Returns 0 for an empty table, a null cursor and a
     * thrown exception alike, so callers cannot separate those cases by the value.
     */
    @Override
    public int getCount()
    {
        int number = 0;
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[]
                { CalendarContract.Events._ID }, null, null, null);
            if (cursor != null)
            {
                number = cursor.getCount();
            }
            else
            {
                PLog.e("SYSCalendarNewDao", "queryNumber(), cursor == null");
            }
        }
        catch (Throwable t)
        {
            PLog.e("SYSCalendarNewDao", "queryNumber Throwable=" + t.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return number;
    }


    @Override
    protected void prepareCursor(Cursor cursor)
    {
        // Indices are resolved once per instance. ready becomes true only when all twelve columns
        // exist. If any column is missing, ready stays false and the lookup repeats on the next
        // call, with that index left at -1 meanwhile.
        if (!ready)
        {
            idColumn = cursor.getColumnIndex(CalendarContract.Events._ID);
            summaryColumn = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            locationColumn = cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
            descriptionColumn = cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION);
            // The status column is looked up by the literal name eventStatus, and
            // buildContentValues writes under that same literal.
            statusColumn = cursor.getColumnIndex("eventStatus");
            startColumn = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
            endColumn = cursor.getColumnIndex(CalendarContract.Events.DTEND);
            timezoneColumn = cursor.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE);
            durationColumn = cursor.getColumnIndex(CalendarContract.Events.DURATION);
            allDayColumn = cursor.getColumnIndex(CalendarContract.Events.ALL_DAY);
            hasAlarmColumn = cursor.getColumnIndex(CalendarContract.Events.HAS_ALARM);
            rruleColumn = cursor.getColumnIndex(CalendarContract.Events.RRULE);

            if (idColumn >= 0 && summaryColumn >= 0 && locationColumn >= 0 && descriptionColumn >= 0
                    && statusColumn >= 0 && startColumn >= 0 && endColumn >= 0 && timezoneColumn >= 0
                    && durationColumn >= 0 && allDayColumn >= 0 && hasAlarmColumn >= 0 && rruleColumn >= 0)
            {
                ready = true;
            }
        }
    }

    /**
     * Resets the DataSet and maps each item's field name (position 0) to an event column, using
     * the value at position 2. Null or empty values and unknown names are skipped. DTEND, DURATION
     * and RRULE are held until the loop ends, because which of them gets stored depends on all
     * three. X-ALARM text goes into the caller's builder. Returns null when ds is null or reset
     * fails.
     */
    @Override
    protected ContentValues buildContentValues(DataSet ds, StringBuilder alarms)
    {
        ContentValues cv = null;
        if (ds != null && ds.reset())
        {
            cv = new ContentValues();
            // 0 means no DTEND was parsed. A DTEND that parses to 0 is treated the same way and is
            // not written.
            long dtEnd = 0;
            String duration = "";
            String rrule = "";

            while (!ds.isAtEnd())
            {
                DataItem item = ds.getCurrentItem();
                if (item != null)
                {
                    String value = item.get(2);
                    if (value == null || value.length() == 0)
                    {
                        ds.moveNext();
                        continue;
                    }

                    String field = item.get(0);
                    if (field.equals("SUMMARY"))
                    {
                        cv.put(CalendarContract.Events.TITLE, value);
                    }
                    else if (field.equals("DESCRIPTION"))
                    {
                        cv.put(CalendarContract.Events.DESCRIPTION, value);
                    }
                    else if (field.equals("X-ALLDAYEVENT"))
                    {
                        cv.put(CalendarContract.Events.ALL_DAY, value);
                    }
                    else if (field.equals("DTSTART"))
                    {
                        cv.put(CalendarContract.Events.DTSTART, CalendarDateUtil.parse(value));
                    }
                    else if (field.equals("DTEND"))
                    {
                        dtEnd = CalendarDateUtil.parse(value);
                    }
                    else if (field.equals("DURATION"))
                    {
                        duration = value;
                    }
                    else if (field.equals("LOCATION"))
                    {
                        cv.put(CalendarContract.Events.EVENT_LOCATION, value);
                    }
                    else if (field.equals("STATUS"))
                    {
                        cv.put("eventStatus", CalendarFieldConverter.statusToInt(value));
                    }
                    else if (field.equals("X-TIMEZONE"))
                    {
                        cv.put(CalendarContract.Events.EVENT_TIMEZONE, CalendarFieldConverter.stripTzid(value));
                    }
                    else if (field.equals("X-ALARM"))
                    {
                        alarms.append(value);
                    }
                    else if (field.equals("RRULE"))
                    {
                        rrule = value;
                    }

                    ds.moveNext();
                }
                else
                {
                    ds.moveNext();
                }
            }

            // A non-empty DURATION is always stored as given, and RRULE only alongside it. Without
            // a duration, DTEND is written if one was parsed. DTEND is dropped whenever a duration
            // is present, and an RRULE with no duration is not written.
            if (!duration.equals(""))
            {
                cv.put(CalendarContract.Events.DURATION, duration);
                if (!rrule.equals(""))
                {
                    cv.put(CalendarContract.Events.RRULE, rrule);
                }
            }
            else if (dtEnd != 0)
            {
                cv.put(CalendarContract.Events.DTEND, dtEnd);
            }

             // HAS_ALARM is 1 when the builder holds any text, including text the caller put there
             // before this call.
             if((alarms != null) && (alarms.toString().length() > 0))
             {
             cv.put(CalendarContract.Events.HAS_ALARM, 1);
             }
             else
             {
             cv.put(CalendarContract.Events.HAS_ALARM, 0);
             }
            // Loads the calendar list lazily and assigns the event to the first reported calendar
            // id. When the list is empty, no CALENDAR_ID is set.
            if (!calendarAccessor.isReady())
            {
                calendarAccessor.load();
            }

            List<Integer> calendars = calendarAccessor.getCalendarIds();
            if (calendars.size() > 0)
            {
                cv.put(CalendarContract.Events.CALENDAR_ID, calendars.get(0));
            }
        }

        return cv;
    }

    /**
     * Filters on DELETED=0 by default, and every call in this file passes a null selection and
     * null arguments, so that default is what applies. If the query throws or yields null, it
     * retries once with VISIBLE=1 and returns that cursor, or null if the retry fails too. The
     * returned cursor belongs to the caller, who must close it.
     */
    @Override
    protected Cursor queryCursor(String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        Cursor cursorTmp = null;
        String defaultDeletedSelection = CalendarContract.Events.DELETED + "=?";
        String[] defaultDeletedSelectionArgs = new String[]
            { "0" };
        String defaultVisibilitySelection = CalendarContract.Events.VISIBLE + "=?";
        String[] defaultVisibilitySelectionArgs = new String[]
            { "1" };
        String selectionTmp = null;
        String[] selectionArgsTmp = null;

        if (TextUtils.isEmpty(selection))
        {
            selectionTmp = defaultDeletedSelection;
        }

        if (selectionArgs == null)
        {
            selectionArgsTmp = defaultDeletedSelectionArgs;
        }

        try
        {
            cursor = contentResolver.query(calendarUri, projection, selectionTmp, selectionArgsTmp, sortOrder);
        }
        catch (Exception e)
        {
            cursor = null;
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Retry with the visibility filter if the first query gave no cursor
        if (cursor == null)
        {
            try
            {
                cursorTmp = contentResolver.query(calendarUri, projection, defaultVisibilitySelection,
                        defaultVisibilitySelectionArgs, sortOrder);
                cursor = cursorTmp;
            }
            catch (Exception e)
            {
                cursor = cursorTmp;
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return cursor;
    }

}
