/*
 * Stores calendar reminders as per-event strings of "minutesM:method" entries joined by commas,
 * reading and writing the reminders table through a raw content URI picked by SDK level and
 * checked by CalendarUriResolver. load() groups the rows, ordered by event_id, into
 * remindersByEventId through readReminders. insertReminders turns one such string back into
 * separate rows. The URI is a static field shared with the other reminder DAO.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.wscl.common.PLog;

import java.util.Map;

/**
 * DAO class to handle the reminder table operations through the raw content URIs
 *
 */
public class CalendarReminderDaoLegacy extends CalendarReminderDaoBase
{
  static {
      // Runs once at class load and writes the shared static URI: SDK 8 and later use the
      // com.android.calendar authority, older ones the calendar authority.
      if (Build.VERSION.SDK_INT >= 8) {
          CalendarReminderDaoBase.remindersUri = Uri.parse("content://com.android.calendar/reminders");
      }
      else {
          CalendarReminderDaoBase.remindersUri = Uri.parse("content://calendar/reminders");
      }
  }
  
  /**
   * Constructor
   * @param context The application context
   */
  public CalendarReminderDaoLegacy(Context context) {
      super(context);
      CalendarUriResolver uriResolver = new CalendarUriResolver(context, resolver);
      // Replaces the static URI for every reminder DAO. It becomes null when neither the chosen
      // URI nor a permission-guarded provider can be queried.
      CalendarReminderDaoBase.remindersUri = uriResolver.resolveUri(CalendarReminderDaoBase.remindersUri);
  }
  
  @Override
  public void insertReminders( long eventId, String reminderString) {
      // A non-positive event id or an empty string inserts nothing.
      if(eventId <= 0 || TextUtils.isEmpty(reminderString)) {
          return ;
      }
      String[] reminders = reminderString.split(",");
      if(reminders == null || reminders.length <= 0 ) {
          return ;
      }
      
      for( String current : reminders ) {
           if( !TextUtils.isEmpty(current) ) {
               // Example: "30M:SMS" gives key "30M" and value "SMS". Below, these turn into
               // minutes "30" and method "3". Entries lacking a colon or with an empty side are
               // skipped.
               String[] tags = current.split(":");
               if( tags == null || tags.length < 2 ) {
                   continue ;
               }
               
               String key = tags[0];
               String value = tags[1];
               
               if( TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {
                   continue ;
               }
               
               ContentValues cv = new ContentValues();
                       
               String minutesValue = CalendarFieldConverter.fromMinutesString(key);
               // Names other than NONE, EMAIL, SMS and AUDIO fall back to "1", the ALERT code.
               String reminderType = CalendarFieldConverter.methodToInt(value);
               cv.put("event_id", Long.valueOf(eventId));
               cv.put("minutes", minutesValue);
               cv.put("method", reminderType);
               // Rows are inserted one at a time. A null result skips only the log line, and the
               // loop goes on.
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
      
      try {
          // A null cursor makes readReminders throw. That Throwable is logged, and ready is still
          // set to true below, so the map just stays empty.
          cursor = resolver.query(  remindersUri, new String[]{"event_id", "minutes","method"}, 
                  null, null, "event_id");
          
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
      // An empty cursor returns false here and leaves the map unchanged.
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
          
          // check if the current entry exists or should be created
          currentSB = (StringBuilder) mapping.get(eventId);
          // Keys are boxed Integer event ids, matching the int lookup in getReminderString.
          if(currentSB == null) {
              // does not yet exist -> add
              currentSB = new StringBuilder();
              isNew = true;
          }
          
          // build the reminder string
          if( currentSB.length() > 0 ) {
              currentSB.append(",");
          }
          // Entries of one event join with commas in cursor order. Example: rows (4, 5, 0) and (4,
          // 30, 3) yield "5M:NONE,30M:SMS" under key 4.
          currentSB.append(CalendarFieldConverter.toMinutesString(minutes))
                   .append(":")
                   .append(CalendarFieldConverter.intToMethod(method));
          
          // Stored only on first sight; later rows of the event append to the builder already in
          // the map.
          if(isNew == true) {
              mapping.put(eventId, currentSB);
          }
          hasData = cursor.moveToNext();
      }
  }
}
