package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * calendarUri is static, so every subclass shares it. Each subclass constructor overwrites it, and
 * the DAO constructed last decides what every instance queries.
 */
public abstract class CalendarDaoBase
{
  /*
   * The URI of the calendars table
   */
  protected static Uri      calendarUri       = null;
  
  /**
   * The resolver to access the calendars
   */
  protected ContentResolver resolver          = null;
  
  /**
   * The ids of the calendars selected by load()
   */
  protected List       calendarIds = new ArrayList();
  
  /**
   * Flag indicating whether load was called
   */
  protected boolean         ready = false;
  
  public CalendarDaoBase(Context context) {
    this.resolver = context.getContentResolver();
  }
  
  /**
   * Returns the selected calendar ids
   * @return a List containing the calendar ids
   */
  public List getCalendarIds() {
    // Returns the live list, not a copy. load() clears and refills it.
    return this.calendarIds;
  }
  
  /**
   * Returns whether load() has completed
   * @return a boolean indicating whether the data is ready
   */
  public boolean isReady() {
    return this.ready;
  }
  
  /**
   * Loads the calendar ids
   */
  public abstract void load();
}
