/*
 * Opens the download help screen when the download help view on the client guide screen is
 * clicked, and ignores other views.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class ClientGuideClickListener implements View.OnClickListener {
  final ClientGuideActivity clientGuideActivity;
  
  ClientGuideClickListener(ClientGuideActivity act) {
    this.clientGuideActivity = act;
  }
  
  /* 
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.client_download_help:
        Intent i = new Intent(this.clientGuideActivity, DownloadWeshiftActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android drop the activities above an existing
        // DownloadWeshiftActivity in the task rather than stacking a second copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.clientGuideActivity.startActivity(i);
        break;
    default:
        break;
    }
  }

}
