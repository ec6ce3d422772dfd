/*
 * Restarts code scanning when any button of the related dialog is pressed, whichever button it is.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

class CodeCaptureDialogClickListener implements DialogInterface.OnClickListener {
  final CodeCaptureActivity codeCaptureActivity;
  
  CodeCaptureDialogClickListener(CodeCaptureActivity act) {
    this.codeCaptureActivity = act;
  }
  
  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // captureHandler may be null, for example before it is set, and then the click does nothing.
    if (this.codeCaptureActivity.captureHandler != null) {
      this.codeCaptureActivity.captureHandler.restartScan();
    }
  }
}
