/*
 * Handles taps on the resource pack screen: the top-bar left button closes the screen, and the
 * not-installed entry opens the download screen.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class ResourcePackClickListener implements View.OnClickListener {
    final ResourcePackActivity activity;

    ResourcePackClickListener(ResourcePackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_topbar_btn_left:
                activity.finish();
                break;
            case R.id.resource_not_install:
                Intent intent = new Intent(activity, DownloadWeshiftActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing download screen in
                // the task is reused and the activities above it close.
                intent.setFlags(67108864);
                activity.startActivity(intent);
            default:
        }

    }
}
