/*
 * Handles clicks on ServerGuideActivity. Only the download-help view does anything: it opens
 * DownloadWeshiftActivity.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Process view click on ServerGuideActivity
 */
class ServerGuideClickListener implements View.OnClickListener {

    final ServerGuideActivity activity;

    ServerGuideClickListener(final ServerGuideActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.server_download_help:
                // starts client download activity
                Intent intent = new Intent(activity, DownloadWeshiftActivity.class);
                // If DownloadWeshiftActivity is already in the task, the activities above it are
                // closed rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
