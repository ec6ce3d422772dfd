/*
 * Counts the device's records on a background thread and reports them through
 * MediaDataLogic.sendMessage with code 11. After a 500 ms pause it lazily creates the shared
 * DataProcess. If counts are already cached, it sends a copy of them. Otherwise it fills the cache
 * by type key and sends a copy. Each copy is a fresh HashMap, so the receiver never holds the
 * cached map itself.
 */
package com.tencent.transfer.ui.logic;

import com.tencent.transfer.apps.data.DataCount;
import com.tencent.transfer.apps.data.DataProcess;
import com.tencent.wscl.common.PLog;

import java.util.HashMap;
import java.util.Map;

class MediaDataLoader implements Runnable {
    final MediaDataLogic logic;

    MediaDataLoader(MediaDataLogic logic) {
        this.logic = logic;
    }

    @Override
    public void run() {
        PLog.debug("ReadDataNumLogic", "getMediaData() call");
        try {
            // An interrupt only cuts the pause short; the count still runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (logic.manager == null) {
            logic.manager = new DataProcess(logic.context);
            logic.manager.setListener(logic.managerListener);
        }
        if (logic.mediaCounts != null) {
            PLog.debug("ReadDataNumLogic", (new StringBuilder()).append("getMediaData() map != null map size = ").append(logic.mediaCounts.size()).toString());
            Map map = new HashMap();
            if (logic.mediaCounts != null) {
                map.putAll(logic.mediaCounts);
            }
            logic.sendMessage(11, map);
        } else {
            // Keys 1 to 5 hold the contact, SMS, call-log, bookmark and calendar counts, in that
            // order.
            logic.mediaCounts = new HashMap();
            try {
                // 以数据类型编号为键保存各类数据条数
                DataCount datacount = logic.manager.getContactNum();
                // Each put checks the field again, because clearCache can set it to null from
                // another thread while counting is in progress.
                if (logic.mediaCounts != null) {
                    logic.mediaCounts.put(1, datacount);
                }
                datacount = logic.manager.getSmsNum();
                if (logic.mediaCounts != null) {
                    logic.mediaCounts.put(2, datacount);
                }
                datacount = logic.manager.getCallLogNum();
                if (logic.mediaCounts != null) {
                    logic.mediaCounts.put(3, datacount);
                }
                datacount = logic.manager.getBookmarkNum();
                if (logic.mediaCounts != null) {
                    logic.mediaCounts.put(4, datacount);
                }
                datacount = logic.manager.getCalendarNum();
                if (logic.mediaCounts != null) {
                    logic.mediaCounts.put(5, datacount);
                }
                Map map1 = new HashMap();
                map1.putAll(logic.mediaCounts);
                PLog.debug("ReadDataNumLogic", (new StringBuilder()).append
                        ("getMediaData() send data message count:").append
                        (map1.size()).toString());
                logic.sendMessage(11, map1);
            } catch (Exception e) {
                e.printStackTrace();
                // Dropping the partly filled cache means the next loadMediaCounts call counts
                // again from scratch instead of serving partial data.
                logic.mediaCounts = null;
                PLog.error("ReadDataNumLogic", (new StringBuilder()).append
                        ("getMediaData():").append(e.toString()).toString());
            }
        }
    }
}
