/*
 * Handles cancelling the silent-install prompt from InstallAllListener: stores -1 under
 * key_silent_install so later install-all clicks skip the prompt and install normally, shows a
 * short toast and starts the normal install.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.wscl.common.PLog;

class SilentInstallCancelListener3 implements DialogInterface.OnCancelListener {

    final InstallAllListener parent;

    SilentInstallCancelListener3(InstallAllListener installalllistener) {
        parent = installalllistener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PLog.info("InstallSoftActivity", "onCancel");
        PrefsStore.setInt(
                "key_silent_install", -1);
        Toast.makeText(parent.activity,
                parent.activity.getResources().getString(R.string.install_soft_not_enable_toast),
                Toast.LENGTH_SHORT).show();
        parent.activity.normalInstallAll();
    }
}
