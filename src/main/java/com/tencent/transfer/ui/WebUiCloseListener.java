/*
 * Closes the web screen by finishing its activity, whichever view it is attached to.
 */
package com.tencent.transfer.ui;

import android.view.View;

class WebUiCloseListener implements View.OnClickListener {
  final WebUI webUi;
  
  WebUiCloseListener(WebUI act) {
    this.webUi = act;
  }
  
  @Override
  public void onClick(View v) {
    this.webUi.finish();
  }
}
