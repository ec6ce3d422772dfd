/*
 * Receives MMS broadcasts and only logs that one arrived, without reading the intent.
 */
package com.tencent.transfer.ui.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.wscl.common.PLog;

public class MmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.info("MmsReceiver", "onReceive");
    }

}
