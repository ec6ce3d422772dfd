/*
 * Handles the buttons of the finish warning dialog. Positive opens a system settings screen, and
 * negative returns to the choose screen.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.DeviceInfo;

class ClientFinishDialogClickListener implements DialogInterface.OnClickListener {
  final ClientFinishClickListener owner;
  
  ClientFinishDialogClickListener(ClientFinishClickListener listener) {
    this.owner = listener;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      Intent intent = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
      // Devices whose model string contains HTC, compared in upper case, are sent to the internal
      // storage settings screen instead of the privacy settings screen.
      boolean isHtc = DeviceInfo.getModel().toUpperCase().contains("HTC");
      if (isHtc) {
        intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
      }
      
      // startActivity throws if no activity handles the settings action. The failure is caught and
      // shown as a toast with duration 0, which is Toast.LENGTH_SHORT, instead of crashing.
      try {
        this.owner.clientFinishActivity.startActivity(intent);
      } catch (Exception e) {
        Toast.makeText(this.owner.clientFinishActivity, this.owner.clientFinishActivity
            .getString(R.string.server_shiftfinish_jump_recover_sys_init_error), 0).show();
      }
    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
      this.owner.clientFinishActivity.returnToChoose();
    }
  }
}
