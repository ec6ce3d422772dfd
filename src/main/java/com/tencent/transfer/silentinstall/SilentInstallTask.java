/*
 * Starts an install chain by calling installNextFromQueue once on the thread that addToQueue
 * creates.
 */
package com.tencent.transfer.silentinstall;

class SilentInstallTask implements Runnable{
    final SilentInstallManager manager;
    SilentInstallTask(SilentInstallManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.installNextFromQueue();
    }
}
