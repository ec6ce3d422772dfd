package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * remindersUri is static and shared by both reminder DAOs. The last constructor run decides it.
 */
public abstract class CalendarReminderDaoBase
{
  /**
   * The URI to access all reminders of all events
   */
  protected static Uri      remindersUri   = null;
  
  /**
   * The resolver to persist the reminders
   */
  protected ContentResolver resolver       = null;
  
  /**
   * A mapping of all reminders, with key=eventId and value=reminders
   */
  protected Map        remindersByEventId = new HashMap();
  
  /**
   * Flag indicating whether load was called
   */
  protected boolean         ready          = false;
  
  public CalendarReminderDaoBase(Context context) {
    this.resolver = context.getContentResolver();
  }
  
  /**
   * Returns the reminder string for the given event id
   * @param eventId The event id
   * @return the reminder String
   */
  public String getReminderString(int eventId) {
      // The int key is boxed to Integer, so entries must be stored with Integer keys. The result
      // is null before load() or for an event with no reminders. A typical value is
      // "10M:ALERT,0M:EMAIL".
      StringBuilder value = (StringBuilder) this.remindersByEventId.get(eventId);
      if(value != null) {
          return value.toString();
      }else {
          return null;
      }
  }
  
  /**
   * Returns the ready state for reminders
   * @return a boolean indicating whether the data is ready
   */
  public boolean isReady() {
      return this.ready;
  }
  
  /**
   * Loads the reminders of all events
   */
  public abstract void load();
  
  /**
   * Insert reminder rows for the event with id
   * @param eventId The event id
   * @param reminderString The reminder String of the event to be inserted. Format is: minutes:method,...
   */
  public abstract void insertReminders( long eventId, String reminderString);
}
