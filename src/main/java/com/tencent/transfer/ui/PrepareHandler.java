/*
 * Runs the prepare screen's reactions to search and connection events on the handler's thread,
 * switching on the message code. It shares PrepareActivity's fields with the click listener: state
 * decides which search updates count, phoneNames and lastPeerName hold the phones found, and
 * searchDone together with the prompt dialog decides whether the bottom hint appears. The
 * connection moves from SEARCH to CONNECTTING on 101 and to CONNECTTED on 1010, while 18, 1008,
 * 1011 and 1012 reset the search state.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.crypto.ByteCodec;
import com.tencent.wscl.common.PLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PrepareHandler extends Handler {
    final PrepareActivity activity;

    PrepareHandler(PrepareActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        PLog.info("PrepareActivity", "prepareHandler handleMessage " + msg.what);
        switch (msg.what) {
            case 1:
                // Device lists that arrive after the state has left SEARCH, for instance while
                // connecting, are dropped.
                if (activity.state == ConnectStatus.SEARCH) {
                    // Copies the names in order without duplicates, so ["A", "B", "A", "C", "D"]
                    // becomes ["A", "B", "C", "D"].
                    List<String> list = new ArrayList();
                    Iterator iterator = ((List) msg.obj).iterator();
                    String name;
                    while (iterator.hasNext()) {
                        name = (String) iterator.next();
                        if (!list.contains(name)) {
                            list.add(name);
                        }
                    }
                    PLog.info("PrepareActivity", "DEVICE_LIST_UPDATE size = " + list.size()
                            + list.toString());
                    // Nothing is redrawn or rescheduled when the new list matches the one already
                    // shown.
                    if (activity.isPhoneListChanged(list, activity.phoneNames)) {
                        // At most three phones are shown; subList returns a view of the first
                        // three, so ["A", "B", "C", "D"] shows ["A", "B", "C"].
                        if (list.size() > 3) {
                            activity.phoneNames = list.subList(0, 3);
                        } else {
                            activity.phoneNames = list;
                        }
                        // With exactly one phone, the name is held in lastPeerName and the shown
                        // list is cleared. Message 102 later connects to lastPeerName if it is
                        // still set.
                        if (activity.phoneNames.size() == 1) {
                            activity.lastPeerName = (String) activity.phoneNames.get(0);
                            activity.phoneNames = null;
                            activity.updatePhoneInfo(activity.phoneNames, R.string.prepare_topbar);
                            // Only the one-phone case starts the timeout; any other count,
                            // including zero, cancels it and reports the search statistics.
                            activity.scheduleTimeout();
                        } else {
                            activity.cancelTimeout();
                            activity.updatePhoneInfo(activity.phoneNames, R.string.prepare_topbar);
                            activity.reportSearchStat();
                        }
                    }
                }
                break;
            case 7:
                PLog.debug("PrepareActivity", "handleMessage():DEVICE_CONNECT_SOCKET_CLOSE");
                activity.dismissPromptDialog();
                break;
            case 18:
                activity.dismissWaitingDialog();
                ToastUtil.showToastText(activity
                        .getString(R.string.prepare_sender_conn_ap_timeout_try_again_latter_tip));
                activity.resetSearchState();
                activity.serverLogic.openWifi();
                activity.reportConnectStat();
                break;
            case 22:
                // The bottom hint appears only while the search is still running, no prompt dialog
                // is up, and the user has not dismissed it through searchDone.
                if ((activity.promptDialog == null || !activity.promptDialog.isShowing())
                        && !activity.searchDone && activity.state == ConnectStatus.SEARCH) {
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 23:
                PLog.info(
                        "PrepareActivity",
                        "handleMessage SERVER_RESEARCH connectStatus= "
                                + String.valueOf(activity.state));
                // The search stops only when no phones are shown; a search that already lists
                // phones keeps running.
                if (activity.state == ConnectStatus.SEARCH
                        && (activity.phoneNames == null || activity.phoneNames.size() == 0)) {
                    activity.stopSearch();
                    // 8 is View.GONE.
                    activity.bottomLayout.setVisibility(8);
                    // Removing any pending 22 keeps the bottom hint from reappearing after the
                    // search has stopped.
                    activity.handler.removeMessages(22);
                }
                break;
            case 26:
                activity.showWifiFailDialog();
                break;
            case 101:
                activity.state = ConnectStatus.CONNECTTING;
                activity.phoneNames = null;
                activity.updatePhoneInfo(activity.phoneNames, R.string.prepare_topbar);
                break;
            case 102:
                // The flag is cleared whether or not a name is waiting.
                activity.retryScheduled = false;
                if (activity.lastPeerName != null) {
                    PLog.debug("PrepareActivity", "onlyOneDeviceName = " + activity.lastPeerName);
                    activity.connectToPhone(activity.lastPeerName);
                    SoftUseInfoUploadLogic.add(90063);
                }
                break;
            case 1004:
                activity.serverLogic.receiverIsAccept(true);
                break;
            case 1007:
                activity.openShiftingActivity();
                break;
            case 1008:
                activity.resetSearchState();
                activity.hideConnecting();
                activity.showWaitingLayout();
                break;
            case 1010:
                PLog.info("PrepareActivity", "sender name is : " + msg.obj);

                activity.state = ConnectStatus.CONNECTTED;
                activity.dismissWaitingDialog();
                activity.hideWaitingLayout();
                // 4 is View.INVISIBLE, so the hint keeps its space, unlike the GONE used
                // elsewhere; dropping any pending 22 keeps it hidden.
                activity.bottomLayout.setVisibility(4);
                activity.handler.removeMessages(22);
                try {
                    // The sender name arrives encoded: ByteCodec turns it into bytes that are read
                    // as UTF-8, and if that charset were unsupported an empty name is shown
                    // instead.
                    activity.showConnecting(new String(ByteCodec.decode((String) msg.obj), "UTF-8"));
                } catch (UnsupportedEncodingException ue) {
                    activity.showConnecting("");
                }
                break;
            case 1011:
                activity.dismissWaitingDialog();
                PLog.error("PrepareActivity", "Connect to Sender Fail");

                activity.resetSearchState();
                activity.reportWaitStat();
                break;
            case 1012:
                activity.dismissWaitingDialog();
                activity.resetSearchState();

                // The reason code in msg.obj picks the response: 1 shows a try-again toast, 2 ends
                // silently, and any other value is logged as an error.
                if ((Integer) msg.obj == 1) {
                    ToastUtil.showToastText(activity
                            .getString(R.string.prepare_sender_try_again_latter_tip));
                } else if ((Integer) msg.obj != 2) {
                    PLog.error("PrepareActivity", "Sender reject : bug");
                }
                break;
            case 1013:
                PLog.error("PrepareActivity", "start http fail, error code" + msg.obj);
                break;
            default:
                PLog.error("PrepareActivity", "prepareHandler default msg what = " + msg.what);
        }
    }
}
