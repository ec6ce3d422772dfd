/*
 * Handles the install-all button: on a rooted device it picks normal install, silent install or a
 * prompt from the stored key_silent_install value, otherwise it always uses normal install. The
 * prompt's two listeners store the user's answer and start the matching install themselves. Every
 * click ends by disabling the button.
 */
package com.tencent.transfer.ui;

import android.view.Gravity;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.RootUtil;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.wscl.common.PLog;

class InstallAllListener implements View.OnClickListener {

    final InstallSoftActivity activity;

    InstallAllListener(InstallSoftActivity installsoftactivity) {
        activity = installsoftactivity;
    }

    @Override
    public void onClick(View v) {
        PLog.info("InstallSoftActivity", "onAllInstallBtnClick");
        SoftUseInfoUploadLogic.add(90112);

        // Silent install is only considered when RootUtil reports a rooted system; the stored
        // preference is ignored otherwise.
        if (RootUtil.isSystemRooted()) {
            // -1 leads to normal install, 1 to silent install, and 0, also the default when
            // nothing is stored, to the prompt.
            int silentInstall = PrefsStore.getInt("key_silent_install",
                    0);
            switch (silentInstall) {
                case -1:
                    activity.normalInstallAll();
                    break;

                case 0:
                    // The prompt starts no install here; SilentInstallDialogListener2 or
                    // SilentInstallCancelListener3 does that later and overwrites the stored 0.
                    DialogUtil
                            .createDialog(
                                    activity,
                                    activity.getResources().getString(
                                            R.string.install_soft_enable_silent_install_title),
                                            null,
                                            activity.getResources().getString(
                                                    R.string.install_soft_enable_silent_install_detail),
                                                    R.drawable.icon_ask_for_silent_install,
                                                    activity.getResources().getString(R.string.install_soft_enable),
                                                    activity.getResources().getString(R.string.install_soft_not_enable),
                                                    new SilentInstallDialogListener2(this),
                                                    new SilentInstallCancelListener3(this), false,
                                                    Gravity.CENTER).show();
                    break;
                case 1:
                    activity.silentInstallAll();
                    break;
                default:
                    break;
            }
        } else {
            activity.normalInstallAll();
        }
        // Runs on every path, including the prompt path where no install has started yet.
        activity.setInstallAllEnabled(false);
    }
}
