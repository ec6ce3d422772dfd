/*
 * Handles the result of attaching to the background service. On success it notifies the logic
 * observer, if one was given, with message code 10 and then starts the Wi-Fi network logic. On
 * failure it only logs, and neither the observer nor the network logic is called.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;
import android.os.Message;

import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.ConnectionListener;

final class BackgroundAttachListener implements ConnectionListener {
    final Context context;
    final ILogicObsv logicObsv;

    BackgroundAttachListener(ILogicObsv logicObsv, Context context) {
        this.logicObsv = logicObsv;
        this.context = context;
    }

    @Override // com.tencent.wscl.wsframework.services.sys.background.ConnectionListener
    public void onConnectionChanged(boolean connected) {
        if (!connected) {
            PLog.error("BackgroundServiceLogic", "onBackgroundAttached background attach failed!");
            return;
        }
        PLog.verbose("BackgroundServiceLogic", "onBackgroundAttached background attach ok!");
        if (this.logicObsv != null) {
            Message msg = Message.obtain();
            msg.what = 10;
            this.logicObsv.notifyMessage(msg);
        }
        LogicFactory.getWifiNetworkLogic(this.context).startLogic();
    }
}
