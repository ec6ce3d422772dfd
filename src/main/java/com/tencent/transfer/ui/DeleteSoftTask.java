package com.tencent.transfer.ui;

import com.tencent.wscl.common.PLog;

/**
 * Reads selectedItem when it runs, not when it is posted, so the selection must not change in
 * between.
 */
class DeleteSoftTask implements Runnable {

    final InstallSoftActivity activity;

    DeleteSoftTask(InstallSoftActivity installsoftactivity) {
        activity = installsoftactivity;
    }

    @Override
    public void run() {
        PLog.info("InstallSoftActivity", "in Run,name=" + activity.selectedItem.name);
        final int pos = activity.softAdapter.indexOf(activity.selectedItem);
        PLog.info("InstallSoftActivity", "going to delSoft_freshUI,name=" + activity.selectedItem.name);
        activity.delSoft_freshUI(pos, activity.selectedItem.path);
    }
}
