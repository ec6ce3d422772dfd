/*
 * Runnable, started on a new thread by InstallSoftHandler for message 12, that calls
 * refreshInstallState on the handler's activity.
 */
package com.tencent.transfer.ui;

/**
 * Install soft activity refresh runnable 2
 */
class InstallSoftRefreshRunnable2 implements Runnable
{
    final InstallSoftHandler handler;

    InstallSoftRefreshRunnable2(InstallSoftHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.activity.refreshInstallState();
    }
}
