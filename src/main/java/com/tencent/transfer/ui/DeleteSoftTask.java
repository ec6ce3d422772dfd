/*
 * Removes the currently selected APK item: when run, it looks up that item's current position in
 * the soft adapter and hands the position and the item's file path to the activity's removeSoft.
 */
package com.tencent.transfer.ui;

import com.tencent.wscl.common.PLog;

class DeleteSoftTask implements Runnable {

    final InstallSoftActivity activity;

    DeleteSoftTask(InstallSoftActivity installsoftactivity) {
        activity = installsoftactivity;
    }

    @Override
    public void run() {
        PLog.info("InstallSoftActivity", "in Run,name=" + activity.mSelectApkItem.name);
        final int pos = activity.softAdapter.positionOf(activity.mSelectApkItem);
        PLog.info("InstallSoftActivity", "going to delSoft_freshUI,name=" + activity.mSelectApkItem.name);
        activity.removeSoft(pos, activity.mSelectApkItem.path);
    }
}
