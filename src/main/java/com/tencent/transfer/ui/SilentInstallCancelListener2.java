/*
 * When the silent-install dialog is cancelled, stores -1 under the silent-install preference and
 * starts a normal install of the recommended package's APK through installApp2.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.transfer.tool.PrefsStore;

/**
 * Silent install cancel listener 2
 */
class SilentInstallCancelListener2 implements DialogInterface.OnCancelListener
{
    final InstallSoftActivity activity;

    SilentInstallCancelListener2(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Stored before installing, so the choice is saved whatever the install call does.
        PrefsStore.setInt("key_silent_install", -1);

        SoftwareUtil.installApp2(
                "com.tencent.qqpim",
                SoftwareUtil.getApkPath("com.tencent.qqpim"),
                activity,
                true,
                10);
    }
}
