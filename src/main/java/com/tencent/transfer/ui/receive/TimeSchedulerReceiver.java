/*
 * Handles scheduled alarm broadcasts. When the extras hold background type 0, it runs the
 * software-usage upload after the alarm and then uploads the import log without forcing it.
 * Intents with no extras bundle are ignored.
 */
package com.tencent.transfer.ui.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.wscl.common.PLog;

public class TimeSchedulerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        doAction(context, intent);
    }

    private void doAction(Context context, Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b == null) {
                return;
            }
            // getInt returns 0 when the key is absent, so any non-empty bundle without this key
            // still triggers both uploads.
            int requestServiceType = b.getInt("INTENT_KEY_BACKGROUND_TYPE");
            PLog.info("TimeSchedulerReceiver", "doAction(), requestServiceType = " + requestServiceType);
            if (requestServiceType == 0) {
                // A null context falls back to the application-wide one in AppContextHolder, so
                // the upload always gets a context.
                if (context == null) {
                    context = AppContextHolder.context;
                    PLog.info("TimeSchedulerReceiver", "context = " + context);
                }
                SoftUseInfoUploadLogic.uploadAfterAlarm(context);
                // This runs after uploadAfterAlarm, on the same thread.
                SoftUseInfoUploadLogic.uploadImportLog(false);
            }
        }
    }

}
