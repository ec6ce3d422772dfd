/*
 * SQLiteOpenHelper for the usage-record database. onCreate builds the software_use_info table that
 * the DAO uses, with an autoincrement _id and one column per entity field. deleteDatabaseFile
 * removes the whole database file through the Context, and onUpgrade does nothing.
 */
package com.tencent.transfer.services.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wscl.common.PLog;

class SoftwareUseInfoDaoHelper extends SQLiteOpenHelper {
	
	public SoftwareUseInfoDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure is logged rather than thrown, so opening the database still succeeds even
        // without the table.
        try {
            StringBuffer sb = new StringBuffer(300);
            sb.append("CREATE TABLE IF NOT EXISTS software_use_info (");
            sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sb.append("feature_id INTEGER,");
            sb.append("net_type INTEGER,");
            sb.append("succ INTEGER,");
            sb.append("lc VARCHAR(50),");
            sb.append("time INTEGER,");
            sb.append("current_time LONG,");
            sb.append("fail_reason INTEGER,");
            sb.append("process INTEGER,");
            sb.append("param_values VARCHAR(5000),");
            sb.append("extra_int_key INTEGER,");
            sb.append("extra_char_key VARCHAR(128))");
            db.execSQL(sb.toString());

            PLog.info("SoftwareUseInfoDaoHelper", "onCreate");
        } catch (Exception e) {
            PLog.error("SoftwareUseInfoDaoHelper", "onCreate(), " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldDb, int newDb) {

    }
    
    /**
     * Returns the result of Context.deleteDatabase, which is true when the file was deleted.
     */
    public boolean deleteDatabaseFile(Context context, String databaseName) {
        return context.deleteDatabase(databaseName);
    }
}
