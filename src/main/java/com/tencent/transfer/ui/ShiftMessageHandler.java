/*
 * Turns status messages for ShiftActivity into UI changes on the thread the handler was created
 * on. It closes the waiting dialog on socket close or failure, offers feedback when the access
 * point cannot be created, and shows a bottom hint while no receiver is known. It also keeps
 * activity.receivers in step with full-list and receiver-exit messages. A full list refreshes the
 * screen only while state is SEARCH, which message 24 sets.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FeedbackLogic;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Processes shift messages
 */
class ShiftMessageHandler extends Handler {

    final ShiftActivity activity;

    ShiftMessageHandler(final ShiftActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        PLog.debug("ShiftActivity", "shiftHandler Message data count" + msg.what);
        switch (msg.what) {
            case 7:
                PLog.debug("ShiftActivity", "DEVICE_CONNECT_SOCKET_CLOSE");
                activity.dismissWaitingDialog();
                break;
            case 8:
                PLog.debug("ShiftActivity", "DEVICE_CONNECT_SOCKET_FAIL");
                activity.dismissWaitingDialog();
                break;
            case 1013: {
                // Error 1013 is only logged; the screen is not changed.
                PLog.error("ShiftActivity", "start http fail, error code" + msg.obj);

            }
                break;
            case 20:
                final Dialog dialog = DialogUtil.createDialogIfContextValid(activity, "", "",
                        activity.getString(R.string.create_ap_fail), 0, activity.getString(R.string.feedback_cancel),
                        activity.getString(R.string.feedback_immediately), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Only the negative button opens feedback; the other buttons do
                                // nothing here.
                                if (arg1 == Dialog.BUTTON_NEGATIVE) {
                                    FeedbackLogic.openFeedback(activity);
                                }
                            }
                        }, null, false, 17);
                // The dialog may be null, and it is not shown on an activity that is already
                // finishing.
                if (dialog != null && !activity.isFinishing()) {
                    dialog.show();
                }
                break;
            case 21:
                // shows the bottom hint when no receiver has been found yet
                if ((activity.receivers == null || activity.receivers.size() == 0) && !activity.pendingRequest) {
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    // Clears any other queued 21 messages once the hint is visible.
                    activity.messageHandler.removeMessages(21);
                }
                break;
            case 10:
                activity.ensureClientLogic();
                break;
            case 1007:
                activity.dismissWaitingDialog();
                activity.openShiftingPage();
                break;
            case 1006:
                activity.dismissWaitingDialog();
                break;
            case 24:
                // Switching back to SEARCH lets later full-list messages refresh the screen.
                activity.state = ShiftState.SEARCH;
                activity.refreshReceiverList();
                break;
            case 1002: {
                String senderName = (String) msg.obj;
                PLog.info("ShiftActivity", "RECEIVER_EXIT sender name is " + senderName);
                if (activity.receivers != null) {
                    // Removes only the first receiver whose devName equals the sender name, and
                    // breaks right away so the loop index stays valid after the removal. Entries
                    // with a null devName are skipped.
                    for (int i = 0; i < activity.receivers.size(); i++) {
                        ReceiverInfo receiverInfo = activity.receivers.get(i);
                        if (receiverInfo.devName != null && receiverInfo.devName.equals(senderName)) {
                            activity.receivers.remove(i);
                            break;
                        }
                    }
                }
                // Refreshes even when nothing matched or the list is null.
                activity.refreshReceiverList();
            }
                break;
            case 1001: {
                // The list is created lazily and its contents are replaced wholesale. msg.obj must
                // be a non-null List of ReceiverInfo, or addAll fails. In STOP state the new list
                // is stored but not shown until the next refresh.
                if (activity.receivers == null) {
                    activity.receivers = new ArrayList<ReceiverInfo>();
                }
                activity.receivers.clear();
                activity.receivers.addAll((List<ReceiverInfo>) msg.obj);
                if (activity.state == ShiftState.SEARCH) {
                    activity.refreshReceiverList();
                }
            }
                break;
            default:
                break;

        }
    }

}
