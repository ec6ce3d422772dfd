/*
 * Picks the calendar id that sync work writes into by reading the calendars table through a raw
 * content URI, chosen by SDK level and then checked by CalendarUriResolver. load() scans rows in
 * _id order. The first non-local calendar wins at once. Otherwise a local calendar is kept,
 * preferring one with access level 700 or 800. If the table is empty, insertLocalAccount creates a
 * "PC Sync" local calendar and records its new id. Column names are read from the cursor instead
 * of being fixed. isReady() turns true only after load() got a cursor.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.tencent.wscl.common.PLog;

/**
 * DAO class to handle the calendars table operations through the raw content URIs
 *
 */
public class CalendarAccountDaoLegacy extends CalendarDaoBase
{
  static {
      // The static block runs once, when the class is loaded, and writes the shared static
      // calendarUri: SDK 8 and later use the com.android.calendar authority, older ones the
      // calendar authority.
      if (Build.VERSION.SDK_INT >= 8) {
          CalendarDaoBase.calendarUri = Uri.parse("content://com.android.calendar/calendars");
      }
      else {
          CalendarDaoBase.calendarUri = Uri.parse("content://calendar/calendars");
      }
  }
  
  /**
   * Constructor
   * @param context The application context
   */
  public CalendarAccountDaoLegacy(Context context) {
      super(context);
      CalendarUriResolver uriResolver = new CalendarUriResolver(context, resolver);
      // calendarUri is static, so this replaces the value seen by every CalendarDaoBase subclass.
      // The result is null when the URI cannot be queried and no permission-guarded provider is
      // found; load() then returns without setting ready.
      CalendarDaoBase.calendarUri = uriResolver.resolveUri(CalendarDaoBase.calendarUri);
  }
  
  @Override
  public void load() {
      // Clearing first means an early return leaves an empty id list with ready false.
      calendarIds.clear();
      ready = false;
      
      int colCount = 0;
      String acctName = "account_name";
      String acctType = "account_type";
      String accessLevel = "";

      Cursor cursor = calendarUri == null ? null : resolver.query(calendarUri, null, null, null, "_id");
      if (cursor == null) {
          return;
      }
      try {

      // The default names apply when no column matches. Any column containing "account" but not
      // "account_type" becomes the name column, so a later such column overwrites an earlier one.
      // The scan stops once three account matches were counted.
      String[] columns = cursor.getColumnNames();
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].contains("account") && !columns[i].contains("account_type")) {
          acctName = columns[i];
          colCount++;
        } else if (columns[i].contains("account_type")) {
          acctType = columns[i];
          colCount++;
        } else if (columns[i].contains("access_level")) {
          accessLevel = columns[i];
        }
        if (colCount >= 3) break;
      }
      
      int localIndex = -1;
      int accountId = -1;
      int accessLevelValue = -1;

      if( cursor.moveToFirst() ) {
          while( cursor.isAfterLast() == false) {
              accountId = cursor.getInt(cursor.getColumnIndex("_id"));
              String typeValue = cursor.getString(cursor.getColumnIndex(acctType));
              int accessLevelColumn = cursor.getColumnIndex(accessLevel);
              // The access level falls back to -1 when that column is absent, which matches
              // neither 700 nor 800.
              accessLevelValue = accessLevelColumn >= 0 ? cursor.getInt(accessLevelColumn) : -1;
              
              // Rows come sorted by _id, so the first non-local calendar in id order is taken and
              // the scan stops; local rows seen before it are ignored.
              if(typeValue.equals("LOCAL") == false) {
                  // keep the current account id in the list
                  calendarIds.add(Integer.valueOf(accountId));
                  break;
              }
              
              if(localIndex == -1) {
                  // keep the first local account index
                  localIndex = accountId;
              }
              
              // Example: local rows with ids 3 (level 200), 5 (700) and 9 (800) set localIndex to
              // 3, then 5, then 9, so the last owner or root row wins.
              if(accessLevelValue == 700 || accessLevelValue == 800) {
                  // prefer a local calendar with owner or root access level
                  localIndex = accountId;
              }
              
              cursor.moveToNext();
          }
          
          // Reached with an empty list only when every row was local, so localIndex holds a real
          // row id here.
          if(calendarIds.size() == 0 ) {
              // use the local account if no non-local account exists
              calendarIds.add(Integer.valueOf(localIndex));
          }
      }else {
          // An empty table creates the account. insertLocalAccount runs its own query, and this
          // cursor is closed in finally afterwards.
          insertLocalAccount(acctName, acctType);
      }
      } finally {
          cursor.close();
      }
            
      // ready stays false when calendarUri is null or the query returned null.
      ready = true;
  }
  
  /**
   * Insert a new local account
   * @param acctName The account name key like "account_name"
   * @param acctType The account type key like "account_type"
   */
  public void insertLocalAccount(String acctName, String acctType) {
      ContentValues cv = new ContentValues();
      String calName = "PC Sync";
      String syncFlag = null;
      String timezoneFlag = null;
      String timezone = "Asia/Shanghai";
      String ownerFlag = null;
      String ownerName = calName;
      String accessLevel = null;
      int accessLevelValue = 700;
      String displayName = null;
      String nameFlag = null;
      
      // find the matching column names
      Cursor cursor = resolver.query( calendarUri, null, null, null, null);
      // Only columns present in this provider's table are filled. A null cursor leaves cv with
      // just the account name and type added below.
      if (cursor !=null) {
        String[] columns = cursor.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            String current = columns[i];
            // The first test takes "name" or any column holding "name" without "account_name" or
            // "display". A column like "calendar_displayName" therefore falls to the displayName
            // branch.
            if(current.equals("name") || (current.contains("name") && !current.contains("account_name") && !current.contains("display"))) {
                nameFlag = current;
            } else if (current.contains("displayName")) {
                displayName = current;
            } else if (current.contains("sync_event")) {
                syncFlag = current;
            } else if (current.contains("timezone")) {
                timezoneFlag = current;
            } else if (current.contains("ownerAccount")) {
                ownerFlag = current;
            } else if (current.contains("access_level")) {
                accessLevel = current;
            }
        }
        
        if( nameFlag != null ) {
          cv.put(nameFlag, calName);
        }
        if( displayName != null ) {
          cv.put(displayName, calName);
        }
        if( syncFlag != null ) {
          cv.put(syncFlag, 1);
        }
        if( ownerFlag != null ) {
          cv.put(ownerFlag, ownerName);
        }
        if( timezoneFlag != null ) {
          cv.put(timezoneFlag, timezone);
        }
        if( accessLevel != null ) {
          cv.put(accessLevel, accessLevelValue);
        }
        cursor.close();
      }
      
      // The account name and type also go into the URI, with caller_is_syncadapter=true, so the
      // insert is made as a sync adapter for the LOCAL account "PC Sync".
      Uri localCalUri = appendAccountParams(calendarUri, acctName, calName, acctType, "LOCAL");
      
      cv.put(acctName, calName);
      cv.put(acctType, "LOCAL");
      Uri newAcctU = resolver.insert(localCalUri, cv);
      // A null insert result adds no id, so load() can still finish with an empty list and ready
      // true.
      if(newAcctU != null) {
          Long accId = ContentUris.parseId(newAcctU);
          PLog.info("syscalendaraccount", "新插入的id=" + accId);
          // The row id is narrowed to int through its string form; an id above Integer.MAX_VALUE
          // throws NumberFormatException here.
          calendarIds.add(Integer.parseInt(accId.toString()));
      }
  }
  
  /**
   * Create a calendar Uri for a local account
   * @param uri Uri
   * @param acctName The account name key
   * @param acctNameValue The (local) account's name
   * @param acctType The account type key
   * @param acctTypeValue The (local) account's type
   * @return the Uri
   */
  protected Uri appendAccountParams(Uri uri, String acctName, String acctNameValue, String acctType, String acctTypeValue) {
      // The column names passed in are used as the query parameter keys, and the values are
      // URI-encoded by the builder.
      return uri.buildUpon()
          .appendQueryParameter("caller_is_syncadapter", "true")
          .appendQueryParameter(acctName, acctNameValue)
          .appendQueryParameter(acctType, acctTypeValue)
          .build();
  }
}
