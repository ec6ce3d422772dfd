/*
 * Broadcast receiver that SystemDialogMonitor registers; it reads the "reason" extra of a
 * CLOSE_SYSTEM_DIALOGS intent and turns it into a call on the monitor's listener.
 */
package com.tencent.transfer.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemDialogReceiver extends BroadcastReceiver {

    final String reasonKey;
    final String globalActionsReason;
    final String recentAppsReason;
    final String homeKeyReason;
    final SystemDialogMonitor monitor;

    SystemDialogReceiver(SystemDialogMonitor monitor) {
        this.monitor = monitor;
        reasonKey = "reason";
        globalActionsReason = "globalactions";
        recentAppsReason = "recentapps";
        homeKeyReason = "homekey";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(reasonKey);
            // The monitor's listener is read at each broadcast, so a later change takes effect. A
            // missing reason or listener produces no call, and reasons other than homekey and
            // recentapps are ignored.
            if (reason != null && monitor.listener != null) {
                if (reason.equals(homeKeyReason))
                    monitor.listener.onHomeKeyPressed();
                else if (reason.equals(recentAppsReason))
                    monitor.listener.onRecentAppsPressed();
            }
        }
    }
}
