/*
 * Observes logic messages for the first screen and sets the activity's backgroundStarted flag when
 * message code 10 arrives. FirstRunnable polls that flag.
 */
package com.tencent.transfer.ui;

import android.os.Message;

import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.wscl.common.PLog;

class FirstBackgroundObserver implements ILogicObsv {
    final FirstActivity firstActivity;
    
    FirstBackgroundObserver(FirstActivity act) {
        this.firstActivity = act;
    }
    
    /**
     * 收到后台进程启动的消息后，把后台进程启动的变量置为true。
     */
    @Override
    public void notifyMessage(Message msg) {
        // Every code other than 10 is ignored, and the flag is only ever set to true here.
        if (10 == msg.what) {
            PLog.verbose("FirstActivity", "BACKGROUND_APP_STARTED!");
            this.firstActivity.backgroundStarted = true;
        }
    }
}
