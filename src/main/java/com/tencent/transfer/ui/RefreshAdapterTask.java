/*
 * Tells the activity's soft adapter its data changed so the list rebinds its rows.
 */
package com.tencent.transfer.ui;

class RefreshAdapterTask implements Runnable {

    final InstallSoftActivity activity;

    RefreshAdapterTask(InstallSoftActivity installsoftactivity) {
        activity = installsoftactivity;
    }

    @Override
    public void run() {
        activity.softAdapter.notifyDataSetChanged();
    }
}
