/*
 * Handles taps on the chooser screen. Either phone image works out a step size from the heights of
 * the two phone layouts and queues a delayed message on the activity's handler, while the top-bar
 * right button opens the more-options screen.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

class ChooseClickListener implements View.OnClickListener {
    final ChooseActivity activity;

    ChooseClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_phone_image:
                activity.finishAndLog();
                // Because the check is for zero, a tap before layout, when both heights are still
                // 0, leaves the total at 0, so the next tap measures again.
                if (activity.spareCounter == 0) {
                    activity.spareCounter = activity.newPhoneLayout.getHeight()
                            + activity.oldPhoneLayout.getHeight();
                }

                if (activity.currentStep == 0) {
                    // Integer division into 25 parts, so heights 300 and 200 give a total of 500
                    // and a step of 20.
                    activity.currentStep = activity.spareCounter / 25;
                }

                // After finishAndLog, the two image cases differ only in the message code, 1 here
                // and 2 for the old phone, each sent after 50 ms.
                activity.handler.sendEmptyMessageDelayed(1, 50L);
                break;
            case R.id.old_phone_image:
                if (activity.spareCounter == 0) {
                    activity.spareCounter = activity.newPhoneLayout.getHeight()
                            + activity.oldPhoneLayout.getHeight();
                }

                if (activity.currentStep == 0) {
                    activity.currentStep = activity.spareCounter / 25;
                }

                activity.handler.sendEmptyMessageDelayed(2, 50L);
                break;
            case R.id.custom_topbar_btn_right:
                RedDotManager.getInstance().setShown(false);
                Intent intent = new Intent(activity, MoreActivity.class);
                activity.startActivity(intent);
                SoftUseInfoUploadLogic.add(90015);
        }

    }
}
