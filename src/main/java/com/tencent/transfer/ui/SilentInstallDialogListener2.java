/*
 * Handles the buttons of the silent-install prompt from InstallAllListener. Each outcome
 * overwrites the stored key_silent_install value: 1 with silent install only when the positive
 * button is pressed and root permission is obtained, otherwise -1 with a toast and normal install.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.RootUtil;
import com.tencent.wscl.common.PLog;

class SilentInstallDialogListener2 implements DialogInterface.OnClickListener {

    final InstallAllListener parent;

    SilentInstallDialogListener2(InstallAllListener installalllistener) {
        parent = installalllistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE; toast duration 0 is Toast.LENGTH_SHORT.
            case -2:
                PLog.info("InstallSoftActivity", "BUTTON_NEGATIVE");
                PrefsStore.setInt("key_silent_install",
                        -1);
                Toast.makeText(
                        parent.activity,
                        parent.activity.getResources().getString(R.string.install_soft_not_enable_toast), 0)
                        .show();
                parent.activity.normalInstallAll();
                break;

            // -1 is DialogInterface.BUTTON_POSITIVE.
            case -1:
                PLog.info("InstallSoftActivity", "BUTTON_POSITIVE");
                // Enabling also needs hasRootPermission to succeed; when it fails, -1 is stored
                // and normal install runs, the same as declining.
                if (RootUtil.hasRootPermission()) {
                    PrefsStore.setInt(
                            "key_silent_install", 1);
                    parent.activity.silentInstallAll();
                } else {
                    PrefsStore.setInt(
                            "key_silent_install", -1);
                    Toast.makeText(
                            parent.activity,
                            parent.activity.getResources().getString(
                                    R.string.install_soft_not_enable_toast), 0).show();
                    parent.activity.normalInstallAll();
                }
                break;

            // Any other button, such as a neutral one, is treated as declining.
            default:
                PLog.info("InstallSoftActivity", "default");
                PrefsStore.setInt("key_silent_install",
                        -1);
                Toast.makeText(
                        parent.activity,
                        parent.activity.getResources().getString(R.string.install_soft_not_enable_toast), 0)
                        .show();
                parent.activity.normalInstallAll();
                break;
        }
    }
}
