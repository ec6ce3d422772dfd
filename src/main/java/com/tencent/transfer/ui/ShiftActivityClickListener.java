package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.state.AccountNameStore;

/**
 * Processes on view click on ShiftActivity
 */
class ShiftActivityClickListener implements View.OnClickListener {

    final ShiftActivity activity;

    ShiftActivityClickListener(final ShiftActivity argActivity) {
        activity = argActivity;
    }

    /**
     * Processes on view click
     * @param arg0 - View
     */
    @Override
    public void onClick(View arg0) {
        Intent intent = null;
        switch (arg0.getId()) {
            case R.id.bottom_dialog_word:
                activity.bottomLayout.setVisibility(View.GONE);
                // Removing any queued 21 before sending one leaves exactly one 21 pending, so it
                // is handled once.
                activity.messageHandler.removeMessages(21);
                activity.messageHandler.sendEmptyMessage(21);
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(activity, ClientGuideActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.bottom_dialog_imageview:
                // With pendingRequest set, message 21 no longer brings the bottom hint back after
                // it is closed here.
                activity.pendingRequest = true;
                activity.bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.shift_qr_button:
                // The QR way: the code carries the name the hotspot was opened with and the port
                // of the control server; the data list, size and time from PackActivity go along.
                intent = new Intent(activity, ResourcePackActivity.class);
                intent.putExtras(activity.getIntent());
                intent.putExtra("INTENT_EXTRA_SSID", AccountNameStore.getEncodedUserName());
                intent.putExtra("INTENT_EXTRA_HTTPSERVER_PORT", "8088");
                activity.startActivity(intent);
                break;
            case R.id.custom_topbar_btn_left:
                activity.finish();
                break;
            default:
                break;

        }
    }

}
