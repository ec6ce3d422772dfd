/*
 * Handles the silent-install prompt: only the positive button on a device with root permission
 * stores 1 and starts the silent install scan; every other case stores -1 and falls back to
 * installApp2 with the downloaded APK.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.silentinstall.SilentInstallManager;
import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.RootUtil;

/**
 * Silent install dialog listener
 */
class SilentInstallDialogListener implements DialogInterface.OnClickListener
{
    final InstallSoftActivity activity;

    SilentInstallDialogListener(InstallSoftActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Resolved once, before the switch, and shared by all three install calls.
        final String apkPath = SoftwareUtil.getApkPath("com.tencent.qqpim");

        switch (which)
        {
            // Cancel button
            case DialogInterface.BUTTON_NEGATIVE:
                PrefsStore.setInt("key_silent_install", -1);
                SoftwareUtil.installApp2("com.tencent.qqpim", apkPath, activity, true, 10);
                break;
            // Continue button
            case DialogInterface.BUTTON_POSITIVE:
                // Root is checked when the button is pressed, so choosing to continue without root
                // still ends in a normal install.
                if (RootUtil.hasRootPermission())
                {
                    PrefsStore.setInt("key_silent_install", 1);
                    SilentInstallManager.getInstance().startScan();
                }
                else
                {
                    PrefsStore.setInt("key_silent_install", -1);
                    SoftwareUtil.installApp2("com.tencent.qqpim", apkPath, activity, true, 10);
                }
                break;
            // Others
            default:
                // Covers the neutral button and any other code, which behave like cancel.
                PrefsStore.setInt("key_silent_install", -1);
                SoftwareUtil.installApp2("com.tencent.qqpim", apkPath, activity, true, 10);
                break;
        }
    }
}
