/*
 * Keeps a timeout in seconds that restartTimer overwrites. stopTimer cancels and purges any held
 * java.util.Timer, then drops it, so later stopTimer calls find nothing to cancel.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.common.PLog;

import java.util.Timer;

public class SecondTimer
{
    private Timer timer;
    private volatile long timeoutSeconds;


    public void restartTimer(int count)
    {
        PLog.verbose("SecondTimer", "reStartTimer" + count);

        setTimeoutSeconds(count);
    }

    public void stopTimer()
    {
        PLog.verbose("SecondTimer", "stopTimer");

        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void setTimeoutSeconds(int count)
    {
        timeoutSeconds = count;
    }
}
