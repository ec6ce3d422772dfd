/*
 * Keeps the reminders of calendar events as text, one string per event made of "minutesM:method"
 * entries joined by commas, such as "10M:ALERT,60M:EMAIL", using the CalendarContract reminders
 * URI. load() queries event_id, minutes and method ordered by event_id, and readReminders groups
 * the rows into remindersByEventId, which getReminderString reads. insertReminders parses the same
 * format back into one provider row per entry. The URI lives in a static field shared with the
 * other reminder DAO.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.tencent.wscl.common.PLog;

import java.util.Map;

/**
* DAO class to handle the reminder table operations through CalendarContract
* 
*/
public class CalendarReminderDao extends CalendarReminderDaoBase
{
    /**
     * Constructor 
     * @param context The application context
     */
    public CalendarReminderDao( Context context ) {
        super(context);
        remindersUri = CalendarContract.Reminders.CONTENT_URI;
        CalendarUriResolver uriResolver = new CalendarUriResolver(context, resolver);
        // This replaces the static URI for every CalendarReminderDaoBase subclass; resolveUri
        // gives null when neither this URI nor a permission-guarded provider answers.
        CalendarReminderDaoBase.remindersUri = uriResolver.resolveUri(CalendarReminderDaoBase.remindersUri);
    }
    
    @Override
    public void insertReminders( long eventId, String reminderString) {
        // Non-positive event ids and empty strings insert nothing.
        if(eventId <= 0 || TextUtils.isEmpty(reminderString)) {
            return ;
        }
        
        String[] reminders = reminderString.split(",");
        if(reminders == null || reminders.length <=0) {
            return ;
        }
        
        for( String current : reminders ) {
             if( !TextUtils.isEmpty(current) ) {
                // Example: "15M:EMAIL" splits into "15M" and "EMAIL". fromMinutesString cuts at
                // "M" to give "15", and methodToInt gives "2". Entries with fewer than two parts,
                // or an empty side, are skipped; parts after a second colon are ignored.
                String[] tags = current.split(":");
                if( tags == null || tags.length < 2 ) {
                    continue ;
                }
                
                String key = tags[0];
                String value = tags[1];
                
                if( TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {
                    continue ;
                }
                
                String minutesValue = CalendarFieldConverter.fromMinutesString(key);
                // An unrecognised method name maps to "1", the ALERT code.
                String reminderType = CalendarFieldConverter.methodToInt(value);
                ContentValues cv = new ContentValues();
                cv.put("event_id", Long.valueOf(eventId));
                cv.put("minutes", minutesValue);
                cv.put("method", reminderType);
                // Each entry is inserted on its own. A null result is only not logged, so one
                // failed row does not stop the rest.
                Uri curReminderU = resolver.insert(remindersUri, cv);
                if(curReminderU != null) {
                    PLog.verbose("SYSCalendarReminder", "insertReminders ok");
                }
             }
        }
    }
    
    @Override
    public void load() {
        Cursor cursor = null;
        
        ready = false;
        remindersByEventId.clear();

        // Any Throwable, including the one readReminders throws on a null cursor, is logged and
        // swallowed. ready still becomes true, so a failed load reads as events without reminders.
        try {
            cursor = resolver.query(remindersUri, new String[]{"event_id", "minutes","method"}, null, null, "event_id");
            readReminders(cursor, remindersByEventId);
        }catch (Throwable t) {
            PLog.error("SYSCalendarReminder", "prepare Throwable=" + t.toString());
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        
        ready = true;
    }
    
    /**
     * Reads all reminder rows from a database cursor into the given map, keyed by event id
     * @param cursor The database cursor
     * @param mapping The map receiving the reminder strings
     */
    protected void readReminders( Cursor cursor, Map mapping) {
        // cursor must not be null. An empty cursor gives false here, and the map is left
        // untouched.
        boolean hasData = cursor.moveToFirst();

        int indexOfEventId = cursor.getColumnIndex("event_id");
        int indexOfMinutes = cursor.getColumnIndex("minutes");
        int indexOfMethod = cursor.getColumnIndex("method");

        int eventId = 0;
        int minutes = 0;
        int method = 0;
        StringBuilder currentSB = null;
            
        while ( hasData ) { 
            eventId = cursor.getInt(indexOfEventId);
            minutes = cursor.getInt(indexOfMinutes);
            method = cursor.getInt(indexOfMethod);
            
            boolean isNew = false;
            
            // 检查当前entry是否存在，如果没有，则创建
            currentSB = (StringBuilder) mapping.get(eventId);
            // Keys are boxed Integer event ids; getReminderString boxes its int the same way, so
            // lookups match.
            if(currentSB == null) {
                // does not yet exist -> add
                currentSB = new StringBuilder();
                isNew = true;
            }
            
            // 创建提醒字符串
            if( currentSB.length() > 0 ) {
                currentSB.append(",");
            }
            // Rows of one event are appended in cursor order. Example: rows (7, 10, 1) and (7, 60,
            // 2) build "10M:ALERT,60M:EMAIL" under key 7.
            currentSB.append(CalendarFieldConverter.toMinutesString(minutes))
                     .append(":")
                     .append(CalendarFieldConverter.intToMethod(method));
            
            // The builder is put in the map only once; later rows of the same event append to the
            // object already stored there.
            if(isNew == true) {
                mapping.put(eventId, currentSB);
            }
            hasData = cursor.moveToNext();
        }
    }
}
