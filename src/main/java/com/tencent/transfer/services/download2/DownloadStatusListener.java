/*
 * Receives download SDK events for DownloadSdkLogic and writes a log line for statuses 1, 3, 6 and
 * 8. Every other status, and a null event, is ignored.
 */
package com.tencent.transfer.services.download2;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.controller.StateListener;
import com.tencent.wscl.common.PLog;

class DownloadStatusListener implements StateListener {
    final DownloadSdkLogic owner;
    DownloadStatusListener(DownloadSdkLogic owner){
        this.owner=owner;
    }
    @Override
    public void onEvent(DownloadEvent event) {
        if (event != null) {
            switch (event.status) {
                case 1:
                    PLog.info("DownloadSdkLogic", "STATUS_ALL_BEGIN");

                    break;
                case 3:
                    PLog.info("DownloadSdkLogic", "STATUS_GET_CMD_RESULT");
                    if (event.items != null && event.items.size() > 0) {

                    }
                    break;
                case 6:
                    // Status 6 is the only case whose log line includes event data, the app name.
                    PLog.info("DownloadSdkLogic", "STATUS_SINGLE_FINSH appName = " + event.appName);

                    break;
                case 8:
                    PLog.info("DownloadSdkLogic", "STATUS_ALL_FINISH");

                    break;
            }
        }
    }


}
