/*
 * Runnable that switches the install-all button between two looks: enabled is clickable and blue
 * with white install-all text, disabled is unclickable with the installing-all text, installing
 * background and greyed colour. It touches views, so it must run on the UI thread.
 */
package com.tencent.transfer.ui;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Install all button updater
 */
class InstallAllButtonUpdater implements Runnable
{
    final InstallSoftActivity activity;
    /**
     * Fixed at construction; each instance applies one state every time it runs.
     */
    final boolean enabled;

    InstallAllButtonUpdater(InstallSoftActivity activity, boolean enabled)
    {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        if (enabled)
        {
            activity.installAllButton.setClickable(true);
            activity.installAllButton.setText(
                    activity.getResources().getString(R.string.install_soft_btn_install_all));
            activity.installAllButton.setBackgroundDrawable(
                    activity.getResources().getDrawable(R.drawable.btn_blue));
            activity.installAllButton.setTextColor(
                    activity.getResources().getColor(R.color.white));
        }
        else
        {
            // Unclickable while showing the installing text, so taps are ignored until an enabled
            // updater runs.
            activity.installAllButton.setClickable(false);
            activity.installAllButton.setText(
                    activity.getResources().getString(R.string.install_soft_btn_installing_all));
            activity.installAllButton.setBackgroundDrawable(
                    activity.getResources().getDrawable(R.drawable.btn_all_installing));
            activity.installAllButton.setTextColor(
                    activity.getResources().getColor(R.color.button_cant_color_2));
        }
    }
}
