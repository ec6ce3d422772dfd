/*
 * Passes the list carried by a message with code 1 to the activity's local data import; because
 * dispatchMessage itself is overridden, other codes and posted Runnables do nothing.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ServerFinishHandler extends Handler {
    final ServerFinishActivity activity;

    ServerFinishHandler(ServerFinishActivity activity) {
        this.activity = activity;
    }

    public void dispatchMessage(Message message) {
        switch(message.what) {
            case 1:
                List param = (List)message.obj;
                activity.importLocalData(param);
            default:
        }
    }
}
