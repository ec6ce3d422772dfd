/*
 * Polls the activity's backgroundStarted flag, set by FirstBackgroundObserver, until it is true or
 * the retries run out. It then routes to the guide on the first run after install and to the
 * choose screen otherwise.
 */
package com.tencent.transfer.ui;

import com.tencent.wscl.common.PLog;

class FirstRunnable implements Runnable {
    final FirstActivity firstActivity;
    
    FirstRunnable(FirstActivity act) {
        this.firstActivity = act;
    }
    
    // 最多等待12次，每次400毫秒，直到后台进程启动
    public void run() {
        int waitTimes = 12;
        // The sleep comes before the check, so at least one 400 ms wait always happens. The
        // pre-decrement stops after the twelfth sleep, when 12 has counted down to 0, giving at
        // most 4.8 s.
        do {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PLog.verbose("FirstActivity", "Begin start background waitTimes:" + waitTimes + " isBackgroundStarted:"+ this.firstActivity.backgroundStarted);
        } while (false == this.firstActivity.backgroundStarted && --waitTimes > 0);
        // The flag is cleared whether or not it was seen, so a later run of this task waits again.
        this.firstActivity.backgroundStarted = false;
        
        boolean firstRun = this.firstActivity.isFirstRunAfterInstall();
        PLog.verbose("FirstActivity", "firstRun:" + firstRun);
        if (firstRun) {
            this.firstActivity.postToUiThread();
            this.firstActivity.gotoGuide();
        } else {
            this.firstActivity.gotoChoose();
        }
    }
}
