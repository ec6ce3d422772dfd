/*
 * Calls SoftListActivity.loadSoftware on whichever thread or handler runs it.
 */
package com.tencent.transfer.ui;

class SoftListRunnable implements Runnable{

    final SoftListActivity activity;

    SoftListRunnable(final SoftListActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void run() {
        activity.loadSoftware();
    }

}
