package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

/**
 * Click handler for the prepare screen. It covers re-search, back, the bottom hint and picking one
 * of the listed phones.
 */
class PrepareClickListener implements View.OnClickListener {
    final PrepareActivity activity;

    PrepareClickListener(PrepareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resreach_button:
                // Re-search shows the waiting text, hides the button (8 is View.GONE), restarts
                // the spinner, hears the server logic again (the scanner may have taken it), turns
                // Wi-Fi on and resets the search state.
                activity.serverLogic.setObserver(activity);
                activity.waitingChooseWord.setVisibility(View.VISIBLE);
                activity.researchButton.setVisibility(8);
                activity.waitingCycleView.setAnimationOn(true);
                activity.serverLogic.openWifi();
                activity.resetSearchState();
                break;
            case R.id.custom_topbar_btn_left:
                // exitReceiver runs before navigating away.
                activity.exitReceiver();
                Intent backIntent = new Intent(activity, ChooseActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so ChooseActivity is reused and the
                // activities above it are closed.
                backIntent.setFlags(67108864);
                activity.startActivity(backIntent);
                // overridePendingTransition exists only from API 5, so older devices keep the
                // default transition.
                if (Build.VERSION.SDK_INT > 4) {
                    (new ActivityTransitionHelper(this)).overrideTransition(activity, R.anim.zoomin, R.anim.zoomout);
                }

                // Finishing comes after the transition override so the zoom animation applies to
                // this exit.
                activity.finish();
                break;
            case R.id.prepare_scan_button:
                // The QR way: scan the code that the old phone shows instead of searching. The
                // search stops as when it found nothing: its pending join is dropped, the phones it
                // hears later are not joined (case 1 is ignored outside SEARCH), and back here the
                // user can search again.
                activity.stopSearch();
                activity.cancelTimeout();
                activity.startActivity(new Intent(activity, BeforeResourcePackActivity.class));
                break;
            case R.id.prepare_bottom_dialog_imageview:
                // Setting searchDone stops message 22 from showing the bottom hint again.
                activity.searchDone = true;
                activity.bottomLayout.setVisibility(8);
                break;
            case R.id.prepare_bottom_dialog_word:
                activity.bottomLayout.setVisibility(8);
                // Any pending 22 is dropped before one is sent, so only one is ever queued.
                activity.handler.removeMessages(22);
                activity.handler.sendEmptyMessage(22);
                Intent intent = new Intent();
                intent.setFlags(67108864);
                intent.setClass(activity, ServerGuideActivity.class);
                activity.startActivity(intent);
                SoftUseInfoUploadLogic.add(90043);
                break;
            case R.id.client_phone_name1:
            case R.id.client_phone_name6:
            case R.id.client_phone_name5:
            case R.id.client_phone_name4:
            case R.id.client_phone_name3:
            case R.id.client_phone_name2:
                // The phone name text may be a SpannableString or a plain String, and both are
                // reduced to a String.
                TextView v = (TextView) view;
                String deviceName = null;
                if (v.getText() != null && v.getText() instanceof SpannableString) {
                    SpannableString spName = (SpannableString) v.getText();
                    deviceName = spName.toString();
                } else {
                    deviceName = (String) v.getText();
                }

                activity.connectToPhone(deviceName);
                activity.createWaitingDialog(activity
                        .getString(R.string.prepare_waiting_word, new Object[]{deviceName}));
                // Clearing sentSearchStat lets the search statistic be reported again.
                activity.sentSearchStat = false;
                SoftUseInfoUploadLogic.add(90064);
        }

    }
}
