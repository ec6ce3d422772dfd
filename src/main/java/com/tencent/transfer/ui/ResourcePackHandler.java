/*
 * Reacts to transfer events for the resource pack screen. A socket close or failure, and the move
 * to the shifting page, each dismiss the waiting dialog, while a receiver list sends a file
 * request to each matching receiver.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.sdk.access.ReceiverInfo;

import java.util.Iterator;
import java.util.List;

class ResourcePackHandler extends Handler {
    final ResourcePackActivity activity;

    ResourcePackHandler(ResourcePackActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        PLog.d("ResourcePackActivity", "shiftHandler Message data count" + msg.what);
        switch (msg.what) {
            case 7:
                PLog.d("ResourcePackActivity", "DEVICE_CONNECT_SOCKET_CLOSE");
                activity.dismissWaitingDialog();
                break;
            case 8:
                PLog.d("ResourcePackActivity", "DEVICE_CONNECT_SOCKET_FAIL");
                activity.dismissWaitingDialog();
                break;
            case 1001:
                // A list that arrives while the screen is finishing is ignored, so no request
                // starts from a closing screen.
                if (activity.isFinishing()) {
                    return;
                }

                List list = (List) msg.obj;
                if (list != null && list.size() > 0) {
                    Iterator iterator = list.iterator();

                    while (iterator.hasNext()) {
                        ReceiverInfo info = (ReceiverInfo) iterator.next();
                        // Only receivers whose type is 1 get a request; null entries and other
                        // types are skipped, and an empty or null list sends nothing.
                        if (info != null && info.type == 1) {
                            activity.sendFileRequest(info);
                        }
                    }
                }
                break;
            case 1007:
                activity.dismissWaitingDialog();
                activity.openShiftingPage();
                break;
            case 1013:
                PLog.e("ResourcePackActivity", "start http fail, error code" + msg.obj);
        }
    }
}
