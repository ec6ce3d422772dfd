/*
 * Handles the code capture screen's clicks. The top bar's left button sends an exit notice for the
 * server side and then closes the screen. The not-installed link opens the download screen.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class CodeCaptureClickListener implements View.OnClickListener {
  final CodeCaptureActivity codeCaptureActivity;
  
  CodeCaptureClickListener(CodeCaptureActivity act) {
    this.codeCaptureActivity = act;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.custom_topbar_btn_left:
        // The exit notice is sent before finish(), so it runs while the activity is still alive.
        this.codeCaptureActivity.notifyServerExit();
        this.codeCaptureActivity.finish();
        break;
      case R.id.capture_not_install:
        Intent i = new Intent(this.codeCaptureActivity, DownloadWeshiftActivity.class);
        // Clear-top reuses an existing download screen in the task instead of stacking another
        // one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.codeCaptureActivity.startActivity(i);
        break;
      default:
        break;
    }
  }
}
