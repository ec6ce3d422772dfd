package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;

/**
 * DAO class to handle the calendars table operations through CalendarContract
 *
 */
public class CalendarAccountDaoModern extends CalendarDaoBase
{
  private final String tag = "SYSCalendarAccountDaoV4Up";
  
  /**
   * Constructor
   * @param context The application context
   */
  public CalendarAccountDaoModern(Context context) {
      super(context);
      // This sets the shared static URI, so the reminder and legacy constructors must not be run
      // after this if this URI is wanted.
      calendarUri = CalendarContract.Calendars.CONTENT_URI;
      CalendarUriResolver uriResolver = new CalendarUriResolver(context, resolver);
      CalendarDaoBase.calendarUri = uriResolver.resolveUri(CalendarDaoBase.calendarUri);
  }
  
  @Override
  public void load() {
      calendarIds.clear();
      ready = false;
      
      // load() reads these columns by position 0..3, so the order here must not change.
      String[] projection = new String[]{
          Calendars._ID, 
          Calendars.ACCOUNT_NAME, 
          Calendars.ACCOUNT_TYPE,
          "calendar_access_level"};

      Cursor cursor = calendarUri == null ? null : resolver.query(
          calendarUri, 
          projection, 
          null, null, 
          Calendars._ID);
      
      int localIndex = -1;
      int accessLevelValue = -1;
      // A null URI or result means the provider could not be queried; ready stays false.
      if( cursor == null ) {
          return;
      }
      if( cursor.moveToFirst() ) {
          int accountId = -1;
          String acctType = "";
          String acctName = "";
          
          while( cursor.isAfterLast() == false) {
              accountId = cursor.getInt(0);
              acctType = cursor.getString(2);
              acctName = cursor.getString(1);
              accessLevelValue = cursor.getInt(3);
              
              if(acctType.equals(CalendarContract.ACCOUNT_TYPE_LOCAL) == false) {
                  // keep the current account id in the list
                  calendarIds.add(Integer.valueOf(accountId));
                  break;
              }
              
              if(localIndex == -1) {
                  // keep the first local account index
                  localIndex = accountId;
              }
              
              // A later matching row replaces an earlier one.
              if(accessLevelValue == Calendars.CAL_ACCESS_OWNER || accessLevelValue == Calendars.CAL_ACCESS_ROOT) {
                  // prefer a local calendar with owner or root access level
                  localIndex = accountId;
              }
              
              cursor.moveToNext();
          }
          
          if(calendarIds.size() == 0 ) {
              // use the local account if no non-local account exists
              calendarIds.add(Integer.valueOf(localIndex));
          }
          cursor.close();
      }else {
          cursor.close();
          // An empty table gets a new local calendar. ready becomes true even if the insert fails.
          insertLocalAccount(Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE);
      }
      
      ready = true;
  }
  
  /**
   * Insert a new local account
   * @param key_acctName The account name key like "account_name"
   * @param key_acctType The account type key like "account_type"
   */
  public void insertLocalAccount(String key_acctName, String key_acctType) {
      // Unlike the legacy DAO, columns are fixed rather than probed. The provider must accept
      // every key written here.
      ContentValues cv = new ContentValues();
      String acctName = "PC Sync";
      String timezone = "Asia/Shanghai";
      String accessLevel = "calendar_access_level";
      int accessLevelValue = Calendars.CAL_ACCESS_OWNER;
      
      // The key names passed in are ignored by appendAccountParams. The query always uses the
      // Calendars names.
      Uri localCalUri = appendAccountParams(calendarUri, Calendars.ACCOUNT_NAME, acctName, Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            
      cv.put(key_acctName, acctName);
      cv.put(key_acctType, CalendarContract.ACCOUNT_TYPE_LOCAL);
      cv.put(CalendarContract.Calendars.NAME, acctName);
      cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, acctName);
      cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
      cv.put(accessLevel, accessLevelValue);
      // The time zone string is stored in calendar_timezone.
      cv.put(Calendars.CALENDAR_TIME_ZONE, timezone);
      cv.put("calendar_displayName", acctName);
      
      Uri newAcctU = resolver.insert(localCalUri, cv);
      if(newAcctU != null) {
          Long accId = ContentUris.parseId(newAcctU);
          // The id passes through a string, so an id above int range throws.
          calendarIds.add(Integer.parseInt(accId.toString()));
      }
  }
  
  /**
   * Create a calendar Uri for a local account; the account name and type are always passed
   * as the "account_name" and "account_type" parameters
   * @param uri Uri
   * @param key_acctName The account name key (not used)
   * @param acctNameValue The (local) account's name
   * @param key_acctType The account type key (not used)
   * @param acctTypeValue The (local) account's type
   * @return the Uri
   */
  protected Uri appendAccountParams(Uri uri, 
          String key_acctName, 
          String acctNameValue, 
          String key_acctType,
          String acctTypeValue) 
  {
      return uri.buildUpon()
          .appendQueryParameter("caller_is_syncadapter", "true")
          .appendQueryParameter(Calendars.ACCOUNT_NAME, acctNameValue)
          .appendQueryParameter(Calendars.ACCOUNT_TYPE, acctTypeValue)
          .build();
  }
}
