/*
 * Runnable that sets the recommend download button. Disabled, it shows an unclickable installing
 * look; enabled, it reads the package's install state and hides the recommend component if
 * installed, or shows download or install text and sets downloadState to 0 or 3, which
 * InstallStateClickListener uses to pick the next tap's action.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.download.InstallState;
import com.tencent.transfer.services.download.SoftwareUtil;

/**
 * Recommend button updater
 */
class RecommendButtonUpdater implements Runnable
{
    final InstallSoftActivity activity;
    final boolean enabled;

    RecommendButtonUpdater(InstallSoftActivity activity, boolean enabled)
    {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        if (!enabled)
        {
            activity.downloadButton.setClickable(enabled);
            activity.downloadButton.setTextColor(
                    activity.getResources().getColor(R.color.button_cant_color_2));
            activity.downloadButton.setText(R.string.install_soft_btn_installing);
            activity.downloadButton.setBackgroundDrawable(
                    activity.getResources().getDrawable(R.drawable.btn_little_installing));
            activity.descriptionText.setText(R.string.install_soft_btn_installing);
            // Returns early, so the install state is not read and downloadState stays as it was.
            return;
        }

        activity.downloadButton.setClickable(enabled);
        activity.downloadButton.setBackgroundDrawable(
                activity.getResources().getDrawable(R.drawable.btn_little_blue));
        activity.downloadButton.setTextColor(
                activity.getResources().getColor(R.color.white));
        // Read on every run, so the button reflects the package's state at that moment.
        InstallState state = SoftwareUtil.getInstallState("com.tencent.qqpim");

        // Installed leaves downloadState unchanged and only hides the component; any state other
        // than these three changes only clickability and colours.
        if (state == InstallState.INSTALLED)
        {
            activity.recommendComponent.setVisibility(View.GONE);
        }
        else if (state == InstallState.NOT_EXIST)
        {
            activity.recommendComponent.setVisibility(View.VISIBLE);
            activity.downloadButton.setText(R.string.more_recommend_download);
            activity.descriptionText.setText(R.string.more_recommend_description);
            // 0 makes the next tap start a download.
            activity.downloadState = 0;
        }
        else if (state == InstallState.NOT_INSTALL)
        {
            activity.recommendComponent.setVisibility(View.VISIBLE);
            activity.downloadButton.setText(R.string.more_recommend_install);
            activity.descriptionText.setText(R.string.more_recommend_download_success);
            // 3 makes the next tap install the downloaded APK.
            activity.downloadState = 3;
        }
    }
}
