/*
 * Counts the local records of each kind of data through DataDaoFactory and returns each count with
 * a size estimate in a DataCount. Each getter creates a fresh DAO for its kind code using the
 * stored Context, calls count, and multiplies the result by a fixed 1024 bytes per record. The
 * getters share no state beyond the Context, so they can be called in any order and any number of
 * times.
 */
package com.tencent.transfer.apps.data;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.tool.Marker;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class DataProcess {
    private DataProcessListener listener = null;
    
    private Context context;
    
    private ArrayList pendingContacts = null;

    private ArrayList pendingSms = null;

    private ArrayList pendingCalls = null;
    
    /**
     * Bridge object that keeps a back reference to this instance.
     */
    Marker bridge = new DataProcessBridge(this);

    public DataProcess(Context context) {
        this.context = context;
    }

    public DataCount getContactNum() {
        PLog.d("DataProcess", "getContactNum()");
        // The size is an estimate, not a measurement: 250 contacts give 250 * 1024 = 256000 bytes.
        int recordSize = 1024;
        
        // Kind code 0 selects the records counted here; the other getters differ only in the code
        // they pass (2, 4, 5 and 6).
        int total = DataDaoFactory.create(0, context).count();
        
        DataCount dc = new DataCount();
        dc.count = total;
        dc.size = total * recordSize;
        
        PLog.d("DataProcess", "getContactNum() end");
        return dc;
    }


    public DataCount getSmsNum() {
        PLog.d("DataProcess", "getSmsNum()");
        int recordSize = 1024;
        int total = DataDaoFactory.create(2, context).count();
        
        DataCount dc = new DataCount();
        dc.count = total;
        dc.size = total * recordSize;
        
        PLog.d("DataProcess", "getSmsNum() end");
        return dc;
    }

    public DataCount getCallLogNum() {
        PLog.d("DataProcess", "getCallLogNum()");
        int recordSize = 1024;
        int total = DataDaoFactory.create(4, context).count();
        DataCount dc = new DataCount();
        dc.count = total;
        dc.size = total * recordSize;
        
        PLog.d("DataProcess", "getCallLogNum() end");
        return dc;

    }

    public DataCount getBookmarkNum() {
        PLog.d("DataProcess", "getBookmarkNum()");
        int recordSize = 1024;
        int total = DataDaoFactory.create(5, context).count();
        DataCount dc = new DataCount();
        dc.count = total;
        dc.size = total * recordSize;
        
        PLog.d("DataProcess", "getBookmarkNum() end");
        return dc;
    }

    public DataCount getCalendarNum() {
        PLog.d("DataProcess", "getCalendarNum()");
        int recordSize = 1024;
        int total = DataDaoFactory.create(6, context).count();
        DataCount dc = new DataCount();
        dc.count = total;
        dc.size = total * recordSize;
        
        PLog.d("DataProcess", "getCalendarNum() end");
        return dc;
    }

    public void setListener(DataProcessListener listener) {
        this.listener = listener;
    }
}
