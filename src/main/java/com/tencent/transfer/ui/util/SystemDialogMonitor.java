/*
 * Watches the CLOSE_SYSTEM_DIALOGS broadcast for one context and reports home-key and recent-apps
 * presses to a SystemDialogListener through SystemDialogReceiver.
 */
package com.tencent.transfer.ui.util;

import android.content.Context;
import android.content.IntentFilter;

public class SystemDialogMonitor {

    private Context context;
    private IntentFilter intentFilter;
    private SystemDialogReceiver receiver;
    SystemDialogListener listener;

    public SystemDialogMonitor(Context paramContext) {
        context = paramContext;
        intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setListener(SystemDialogListener listener) {
        this.listener = listener;
        // The receiver exists only after this call, so register and unregister do nothing until
        // setListener has run; each call creates a fresh receiver.
        receiver = new SystemDialogReceiver(this);

    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, intentFilter);
        }

    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
