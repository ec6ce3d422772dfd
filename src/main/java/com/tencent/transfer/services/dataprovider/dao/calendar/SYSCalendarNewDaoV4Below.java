/*
 * Reads and writes calendar events through the platform calendar content provider, naming the
 * events table's columns with plain strings. Every read goes through queryCursor or queryByIds,
 * which filter on deleted=0 and fall back to visibility=1 when the first query throws or gives no
 * cursor. queryAll hashes each event's start, duration and title. loadList and getCount list or
 * count row ids, and queryItems fetches chosen rows and hands them to readEvents together with the
 * reminder store. prepareCursor caches column positions once per instance, and buildContentValues
 * turns one incoming DataSet into ContentValues for the events table.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.securedownload.sdk.util2.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class SYSCalendarNewDaoV4Below extends SYSCalendarNewDao
{
    /**
     * Runs once when the class loads and picks the events URI by platform level: level 8 and above
     * use the com.android.calendar authority, older levels the calendar authority. Because a
     * static initializer assigns calendarUri, that field is static, so every constructor below
     * rewrites the same shared value.
     */
    static
    {
        if (Build.VERSION.SDK_INT >= 8)
        {
            calendarUri = Uri.parse("content://com.android.calendar/events");
        }
        else
        {
            calendarUri = Uri.parse("content://calendar/events");
        }
    }

    protected SYSCalendarNewDaoV4Below(Context paramContext)
    {
        super(paramContext);
        // Passes the URI chosen at class load through CalendarUriResolver and stores the result,
        // so each new instance overwrites the shared static URI with whatever the resolver
        // returns.
        calendarUri = new CalendarUriResolver(paramContext, contentResolver).resolveUri(calendarUri);
    }

    /**
     * Builds one MD5 hex string per event row from the formatted start time, the duration text and
     * the title, joined in that order. StringBuilder.append writes a null duration or title as the
     * text null, so rows missing either field still hash. A null hash is dropped, and any
     * exception ends the loop but still returns the hashes gathered so far, so an empty list can
     * mean either no rows or a failed query.
     */
    @Override
    public List<String> queryAll()
    {
        List<String> listHashs = new ArrayList<String>();
        PLog.v("SYSCalendarNewDao", "getKeyFieldsMd5 enter");
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[] { "dtstart", "duration", "title" }, null, null, null);
            if ((cursor != null) && cursor.moveToFirst())
            {
                int startIndex = cursor.getColumnIndex("dtstart");
                int durationIndex = cursor.getColumnIndex("duration");
                int titleIndex = cursor.getColumnIndex("title");
                StringBuilder sb = new StringBuilder();

                do
                {
                    // Clears the reused buffer so that each row's key holds only that row's three
                    // fields.
                    sb.delete(0, sb.length());
                    long start = cursor.getLong(startIndex);
                    String duration = cursor.getString(durationIndex);
                    String title = cursor.getString(titleIndex);
                    sb.append(CalendarDateUtil.format(start));
                    sb.append(duration);
                    sb.append(title);
                    // Encodes as UTF-8 so that the same text always gives the same hash, whatever
                    // the platform's default charset.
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
     * Returns each matching row's _id as a decimal string, in the provider's default order because
     * no sortOrder is passed. Column 0 is read directly because the projection holds only _id.
     * Neither argument is read here, and after an exception the ids collected before it are still
     * returned.
     */
    @Override
    public List<String> loadList(List field, boolean isDelete)
    {
        List<String> listKeys = new ArrayList<String>();
        PLog.v("SYSCalendarNewDao", "getAllEntityId enter");
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[] { "_id" }, null, null, null);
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
     * Fetches the full rows for the given ids and converts them with readEvents. The reminder
     * store is loaded first when it is not ready, because readEvents receives it alongside the
     * cursor. The cursor is closed in finally, so readEvents must finish reading before this
     * returns. The result is null when the query or readEvents throws, or when readEvents returns
     * null.
     */
    @Override
    public DataSet[] queryItems(String[] ids)
    {
        List<DataSet> dataSets = null;
        PLog.v("SYSCalendarNewDao", "query(String[] strEntityIds)");
        if (!reminderStore.isReady())
        {
            reminderStore.load();
        }
        Cursor cursor = null;
        try
        {
            cursor = queryByIds("_id", ids);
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
     * Rows come back in sortOrder, so callers passing "_id" get rows ordered by id. It
     * tries the deleted=0 filter first, then visibility=1 if that throws or returns null. The
     * result is null only when both attempts fail.
     */
    protected Cursor queryByIds(String sortOrder, String[] strEntityIds)
    {
        // When buildInClause returns null there is no id restriction, and rows match on the
        // deleted or visibility filter alone. Otherwise the id clause is joined to that filter
        // with and.
        String selection = buildInClause("_id", strEntityIds);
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
            cursorTmp = contentResolver.query(calendarUri, null, selection + "deleted=?", new String[] { "0" }, sortOrder);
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
                cursorTmp = contentResolver.query(calendarUri, null, selection + "visibility=?", new String[] { "1" }, sortOrder);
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
     * Counts rows through queryCursor with only _id projected. It returns 0 both for an empty
     * table and when no cursor comes back or the query throws, so the number alone cannot tell
     * these cases apart.
     */
    @Override
    public int getCount()
    {
        int number = 0;
        Cursor cursor = null;
        try
        {
            cursor = queryCursor(new String[] { "_id" }, null, null, null);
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
        // Column positions are looked up once per instance. ready turns true only when all twelve
        // columns are found. If a cursor lacks any of them, ready stays false and the lookup runs
        // again on the next call, leaving the missing indices at -1 meanwhile.
        if (!ready)
        {
            idColumn = cursor.getColumnIndex("_id");
            summaryColumn = cursor.getColumnIndex("title");
            locationColumn = cursor.getColumnIndex("eventLocation");
            descriptionColumn = cursor.getColumnIndex("description");
            statusColumn = cursor.getColumnIndex("eventStatus");
            startColumn = cursor.getColumnIndex("dtstart");
            endColumn = cursor.getColumnIndex("dtend");
            timezoneColumn = cursor.getColumnIndex("eventTimezone");
            durationColumn = cursor.getColumnIndex("duration");
            allDayColumn = cursor.getColumnIndex("allDay");
            hasAlarmColumn = cursor.getColumnIndex("hasAlarm");
            rruleColumn = cursor.getColumnIndex("rrule");
            if ((idColumn >= 0) && (summaryColumn >= 0) && (locationColumn >= 0) && (descriptionColumn >= 0)
                    && (statusColumn >= 0) && (startColumn >= 0) && (endColumn >= 0) && (timezoneColumn >= 0)
                    && (durationColumn >= 0) && (allDayColumn >= 0) && (hasAlarmColumn >= 0) && (rruleColumn >= 0))
            {
                ready = true;
            }
        }
    }

    /**
     * Walks the DataSet from its start and maps each field name (item position 0) to a column,
     * using the item's value (position 2). Null or empty values and unknown names are skipped.
     * DTEND, DURATION and RRULE are only remembered inside the loop and placed afterwards, because
     * the choice among them needs all three. X-ALARM values are appended to the caller's builder.
     * Returns null when ds is null or reset fails.
     */
    @Override
    protected ContentValues buildContentValues(DataSet ds, StringBuilder alarms)
    {
        ContentValues cv = null;
        if ((ds != null) && ds.reset())
        {
            cv = new ContentValues();
            // -1 marks that no DTEND was seen, so dtend is written only when a value was actually
            // parsed.
            long dtEnd = -1;
            String duration = "";
            String rrule = "";
            // Kept as raw text because the P1D case below rebuilds the start time from its date
            // part.
            String dtStart = "";

            while (!ds.isAtEnd())
            {
                DataItem item = ds.getCurrentItem();
                if (item != null)
                {
                    String value = item.get(2);
                    if ((value == null) || (value.length() == 0))
                    {
                        ds.moveNext();
                        continue;
                    }

                    String field = item.get(0);
                    if (field.equals("SUMMARY"))
                    {
                        cv.put("title", value);
                    }
                    else if (field.equals("DESCRIPTION"))
                    {
                        cv.put("description", value);
                    }
                    else if (field.equals("X-ALLDAYEVENT"))
                    {
                        cv.put("allDay", value);
                    }
                    else if (field.equals("DTSTART"))
                    {
                        dtStart = value;
                        cv.put("dtstart", CalendarDateUtil.parse(value));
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
                        cv.put("eventLocation", value);
                    }
                    else if (field.equals("STATUS"))
                    {
                        cv.put("eventStatus", CalendarFieldConverter.statusToInt(value));
                    }
                    else if (field.equals("X-TIMEZONE"))
                    {
                        cv.put("eventTimezone", CalendarFieldConverter.stripTzid(value));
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

            // One-day event without recurrence: from midnight of the start day to the next midnight
            if (duration.equals("P1D") && rrule.equals(""))
            {
                // Keeps the first nine characters of the DTSTART text, meaning the date and its T
                // separator. It then appends a zero time in UTC and overwrites the dtstart put in
                // the loop. dtend is that instant plus 86400000 ms, which is 24 × 60 × 60 × 1000.
                // On this path any DTEND is ignored and no duration is written.
                cv.put("dtstart", CalendarDateUtil.parse(dtStart.substring(0, 9) + "000000Z"));
                cv.put("dtend", CalendarDateUtil.parse(dtStart.substring(0, 9) + "000000Z") + 86400000L);
            }
            else if (!duration.equals(""))
            {
                // Any other duration is stored as given, and rrule is stored only alongside it. An
                // RRULE without a DURATION is not written, and DTEND is dropped whenever a
                // duration exists.
                cv.put("duration", duration);
                if (!rrule.equals(""))
                {
                    cv.put("rrule", rrule);
                }
            }
            else if (dtEnd != -1)
            {
                cv.put("dtend", dtEnd);
            }

            // hasAlarm is 1 when the builder holds any text, including text the caller placed
            // there before this call.
            if ((alarms != null) && (alarms.toString().length() > 0))
            {
                cv.put("hasAlarm", 1);
            }
            else
            {
                cv.put("hasAlarm", 0);
            }
            // Loads the calendar list lazily. The event goes to the first calendar id it reports,
            // and it gets no calendar_id when that list is empty.
            if (!calendarAccessor.isReady())
            {
                calendarAccessor.load();
            }

            List<Integer> calendars = calendarAccessor.getCalendarIds();
            if (calendars.size() > 0)
            {
                cv.put("calendar_id", calendars.get(0));
            }
        }

        return cv;
    }

    /**
     * Queries the events URI with deleted=0 by default, and every call in this file passes a null
     * selection and null arguments, so that default applies. If the query throws or returns null,
     * it retries once with visibility=1 and returns that cursor, or null if the retry also fails.
     * The caller owns the returned cursor and must close it.
     */
    @Override
    protected Cursor queryCursor(String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        Cursor cursorTmp = null;
        String defaultDeletedSelection = "deleted=?";
        String[] defaultDeletedSelectionArgs = new String[] { "0" };
        String defaultVisibilitySelection = "visibility=?";
        String[] defaultVisibilitySelectionArgs = new String[] { "1" };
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
