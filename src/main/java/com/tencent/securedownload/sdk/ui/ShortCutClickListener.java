/*
 * Click handler for the shortcut page's download button. Every click goes to the page's static
 * onDownloadClicked, which receives the page itself.
 */
package com.tencent.securedownload.sdk.ui;

import android.view.View;

/** The download button of the shortcut page. */
final class ShortCutClickListener implements View.OnClickListener {

    private final ShortCutActivity activity;

    ShortCutClickListener(ShortCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortCutActivity.onDownloadClicked(activity);
    }
}
