/*
 * Sends the user back to the choose screen when the finish dialog is cancelled without a button.
 * It reaches the activity through the click listener that created it.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

class ClientFinishCancelListener implements DialogInterface.OnCancelListener {
  final ClientFinishClickListener owner;
  
  ClientFinishCancelListener(ClientFinishClickListener listener) {
    this.owner = listener;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    // This reaches the activity through the owning ClientFinishClickListener, so it calls the same
    // returnToChoose as the dialog's negative button.
    this.owner.clientFinishActivity.returnToChoose();
  }
}
