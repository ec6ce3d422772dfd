/*
 * Handles clicks on the client finish screen. The acknowledge button builds a warning dialog that
 * offers to restore the phone to its initial state. The dialog's buttons go to
 * ClientFinishDialogClickListener and a cancel goes to ClientFinishCancelListener. Both of them
 * reach the activity through this listener's field.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.util.DialogUtil;

class ClientFinishClickListener implements View.OnClickListener {
  final ClientFinishActivity clientFinishActivity;
  
  ClientFinishClickListener(ClientFinishActivity act) {
    this.clientFinishActivity = act;
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.c_btn_shifting_know:
        // The positive button carries the restore-initial-phone label and the negative button
        // carries the acknowledge label. The two dialog listeners map these buttons to opening
        // settings and returning to choose.
        Dialog dlg = DialogUtil.createDialogIfContextValid(this.clientFinishActivity,
            this.clientFinishActivity.getString(R.string.server_shiftfinish_warm_tip_title), null,
            this.clientFinishActivity.getString(R.string.server_shiftfinish_recover_init_phone_tips),
            R.drawable.gantan,
            this.clientFinishActivity.getString(R.string.server_shiftfinish_btn_recover_init_phone),
            this.clientFinishActivity.getString(R.string.server_shifitfinish_btn_know),
            new ClientFinishDialogClickListener(this),
            new ClientFinishCancelListener(this), false,
            Gravity.CENTER);
        // The helper's result is checked for null, and nothing is shown on an activity that is
        // already finishing.
        if (dlg != null && !this.clientFinishActivity.isFinishing()) {
          dlg.show();
        }
        break;
      default:
        break;
    }
  }
}
