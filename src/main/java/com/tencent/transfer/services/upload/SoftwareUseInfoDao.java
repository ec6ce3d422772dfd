/*
 * Stores usage records in a local SQLite table and reads them back. Each public operation opens
 * the database lazily, performs one query or write, and then closes it again, so no handle stays
 * open between calls. If opening fails, openDatabase deletes the database file and tries once
 * more. Rows map to SoftUseInfoEntity through toContentValues for writes and readEntity for reads.
 * updateLastLog combines getLog with an update keyed by the newest row's id.
 */
package com.tencent.transfer.services.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据的访问类
 */
class SoftwareUseInfoDao{

    /**
     * Set only between openDatabase and closeDatabase within a single operation.
     */
    private SQLiteDatabase db;
    
    /**
     * Created on demand by openDatabase or deleteDatabase and dropped by closeDatabase.
     */
    private SoftwareUseInfoDaoHelper dbHelper;
    
    private Context context = null;
    
    public SoftwareUseInfoDao(Context context){
        this.context = context;
    }

    /**
     * Does nothing while a database is already held. If the first getWritableDatabase throws or
     * returns null, the file is deleted and opened once more; if that also fails, db stays null.
     */
    private void openDatabase(){
    	if(db == null){
    	    dbHelper = new SoftwareUseInfoDaoHelper(context, "softuseinfo_log.db", null, 1);

    		boolean open = true;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Throwable t) {
                open = false;
                PLog.error("SoftwareUseInfoDao", "init() 1 t = " + t.toString());
            }
            
            if (db == null || !open) {
                try {
                    deleteDatabase();
                    db = dbHelper.getWritableDatabase();
                } catch (Throwable t) {
                    PLog.error("SoftwareUseInfoDao", "init() 2 t = " + t.toString());
                }
            }
    	}
    }
    
    /**
     * 直接删除数据
     */
    public void deleteDatabase(){
        // When called while closed, a fresh helper is created just to reach deleteDatabaseFile.
        if(dbHelper == null){
            dbHelper = new SoftwareUseInfoDaoHelper(context, "softuseinfo_log.db", null, 1);
        }
        
        try {
            dbHelper.deleteDatabaseFile(context, "softuseinfo_log.db");
        } catch (Throwable t) {
            PLog.error("SoftwareUseInfoDao", "init() 2 t = " + t.toString());
        }
    }
    
    /**
     * Deletes every row and returns the count SQLite reports, or 0 when the database could not be
     * opened.
     */
    public int clearLogs(){
        openDatabase();
        
        int result = 0;
        if (db != null) {
            result = db.delete("software_use_info", null, null);
        } else {
            PLog.error("SoftwareUseInfoDao", "clearLogs()  db= null");
        }
        closeDatabase(this);
        return result;
    }
    
    /**
     * Returns every row as an entity, an empty list for an empty table, and null if the query
     * throws; the database is closed in the finally block either way.
     */
    public List getAllLogs(){
        openDatabase();
        try {
            Cursor cursor = db.query("software_use_info", null, null, null, null, null, null, null);
            return cursorToList(cursor);
        } catch (Exception e) {
            PLog.error("SoftwareUseInfoDao", "getAllLog e = " + e.toString());
        } finally {
            closeDatabase(this);
        }

        return null;
    }

    /**
     * Walks the rows from first to last. A null cursor gives null, and an empty cursor is closed
     * and gives an empty list.
     */
    private List cursorToList(Cursor cursor) {
        List list = new ArrayList();

        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            closeDatabase(this);
            return list;
        }

        while (!cursor.isAfterLast()) {
            SoftUseInfoEntity SoftUseInfoEntity = cursorToEntity(cursor);
            list.add(SoftUseInfoEntity);
            cursor.moveToNext();
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The "_id" column is passed as the null-column hack. The result is true only when insert
     * returned a row id other than -1, so an exception also yields false.
     */
    public boolean addLog(final SoftUseInfoEntity softUseInfoEntity) {
        long rowid = -1;
        openDatabase();

        ContentValues v = toContentValues(softUseInfoEntity);
        try {
            rowid = db.insert("software_use_info", "_id", v);
        } catch (Exception e) {
            PLog.error("SoftwareUseInfoDao", "addLog(final SoftUseInfoEntity softUseInfoEntity) e = " + e.toString());

        } finally {
            closeDatabase(this);
        }

        return !(-1 == rowid);
    }

    /**
     * Returns the newest row for the feature, found by ordering on _id descending with a limit of
     * 1, or null when nothing matches or the query throws.
     */
    public SoftUseInfoEntity getLog(int feature) {
        SoftUseInfoEntity SoftUseInfoEntity = null;
        openDatabase();
        try {
            Cursor cursor = db.query("software_use_info", null, "feature_id=?",
                    new String[] { String.valueOf(feature) }, null, null, "_id desc", "1");

            if (cursor == null) {
                return null;
            }

            if (!cursor.moveToFirst()) {
                cursor.close();
                closeDatabase(this);
            }

            if (!cursor.isAfterLast()) {
                SoftUseInfoEntity = cursorToEntity(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            PLog.error("SoftwareUseInfoDao", "getLog(int featureId) e = " + e.toString());
        } finally {
            closeDatabase(this);
        }

        return SoftUseInfoEntity;
    }


    /**
     * Overwrites the newest row of the log's feature with all of the log's fields and returns
     * db.update's row count, or 0 when that feature has no row. For example, with rows 3 and 7 for
     * feature 5, only row 7 is changed. Because the method is synchronized, two calls on one
     * instance cannot interleave their lookup and update.
     */
    public synchronized long updateLastLog(SoftUseInfoEntity log) {
        long rowId = 0;

        SoftUseInfoEntity lastLog = getLog(log.getFeatureId());
        if (lastLog == null) {
            return 0;
        }

        // getLog closed the database, so it is reopened here.
        openDatabase();

        // toContentValues leaves out _id, so the updated row keeps its id.
        ContentValues values = toContentValues(log);
        try {
            if (db != null) {
                rowId = db.update("software_use_info", values, "_id=?",
                        new String[] { String.valueOf(lastLog.getRowId()) });
            } else {
                PLog.error("SoftwareUseInfoDao", "updateLastOneLog()  db= null");

            }
        } catch (Exception e) {
            PLog.error("SoftwareUseInfoDao", "updateSyncLog e = " + e.toString());
        } finally {
            closeDatabase(this);
        }

        return rowId;
    }

    /**
     * Adds feature_id on top of the columns readEntity reads.
     */
    private SoftUseInfoEntity cursorToEntity(Cursor cursor) {
        SoftUseInfoEntity logEntity = readEntity(cursor);
        logEntity.setFeatureId(cursor.getInt(cursor.getColumnIndex("feature_id")));
        return logEntity;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter.
     */
    private SoftUseInfoEntity readEntity(Cursor cursor) {
        SoftUseInfoEntity logEntity = new SoftUseInfoEntity();
        logEntity.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
        logEntity.setNetType(cursor.getInt(cursor.getColumnIndex("net_type")));
        logEntity.setSucceeded(cursor.getInt(cursor.getColumnIndex("succ")));
        logEntity.setLifecycle(cursor.getString(cursor.getColumnIndex("lc")));
        logEntity.setCurrentTime(cursor.getLong(cursor.getColumnIndex("current_time")));
        logEntity.setElapsedTime(cursor.getInt(cursor.getColumnIndex("time")));
        logEntity.setFailReason(cursor.getInt(cursor.getColumnIndex("fail_reason")));
        logEntity.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
        logEntity.setParamValues(cursor.getString(cursor.getColumnIndex("param_values")));
        logEntity.setExtraIntKey(cursor.getInt(cursor.getColumnIndex("extra_int_key")));
        logEntity.setExtraCharKey(cursor.getString(cursor.getColumnIndex("extra_char_key")));
        return logEntity;
    }

    private ContentValues toContentValues(SoftUseInfoEntity logEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("feature_id", logEntity.getFeatureId());
        contentValues.put("lc", logEntity.getLifecycle());
        contentValues.put("net_type", logEntity.getNetType());
        contentValues.put("succ", logEntity.getSucceeded());
        contentValues.put("time", logEntity.getElapsedTime());
        contentValues.put("current_time", logEntity.getCurrentTime());
        contentValues.put("fail_reason", logEntity.getFailReason());
        contentValues.put("process", logEntity.getProcess());
        contentValues.put("param_values", logEntity.getParamValues());
        contentValues.put("extra_int_key", logEntity.getExtraIntKey());
        contentValues.put("extra_char_key", logEntity.getExtraCharKey());
        return contentValues;
    }

    /**
     * Drops the db reference and closes the helper, which closes the database it opened; the next
     * operation creates both again. Does nothing when db is already null.
     */
    private void closeDatabase(SoftwareUseInfoDao softwareUseInfoDao) {
        if (softwareUseInfoDao.db != null) {
            softwareUseInfoDao.db = null;

            if (dbHelper != null) {
                softwareUseInfoDao.dbHelper.close();
                softwareUseInfoDao.dbHelper = null;
            }
        }
    }
}
