/*
 * Any tap, whichever view it came from, opens WebUI with a "url" extra that points at an HTML page
 * bundled in the app's assets.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

class ReceiveErrorHelpClickListener implements View.OnClickListener {
    final ReceiveErrorWithPermissionActivity activity;

    ReceiveErrorHelpClickListener(ReceiveErrorWithPermissionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, WebUI.class);
        intent.putExtra("url", "file:///android_asset/33003error.html");
        activity.startActivity(intent);
    }
}
