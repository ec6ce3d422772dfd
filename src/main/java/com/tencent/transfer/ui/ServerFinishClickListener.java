/*
 * Routes taps on the transfer-finished screen. The confirm button either offers a dialog about
 * apps still to install or returns to the chooser. The media lines open viewer apps and show a
 * toast on failure, and the software line passes the count of uninstalled apps to the installer
 * once. Each data line opens the matching system app when its import result is 1, or an error
 * screen otherwise. The activity's softwareAll and softwareSucc counts are also read by
 * ServerFinishSoftwareDialogListener.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.apps.progress.ProgressSimulator;
import com.tencent.transfer.ui.util.AppLauncher;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.wscl.common.SharedSettings;

class ServerFinishClickListener implements View.OnClickListener {
    final ServerFinishActivity activity;

    ServerFinishClickListener(ServerFinishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Integer r;
        switch (view.getId()) {
            case R.id.btn_shifting_know:
                // While an import is running, the confirm button only offers to stop it, so this
                // button cannot leave the screen mid-import.
                if(activity.importLogic != null && activity.importLogic.isImportIng()) {
                    activity.showStopImportDialog();
                    return;
                }
                // The install dialog is offered only while the software line has not been opened
                // and at least one app succeeded; otherwise the button goes straight to the
                // chooser.
                if(!activity.checkedSoftware && activity.softwareSucc > 0) {
                    SharedSettings.setBoolean("key_need_check_new_software", true);
                    String prefix = DialogUtil.getStringOrEmpty(activity, R.string.shiftfinish_software1);
                    String suffix = DialogUtil.getStringOrEmpty(activity, R.string.shiftfinish_software2);
                    // The message is prefix, total app count, suffix: a 2-character prefix, a
                    // softwareAll of 12 and a 2-character suffix give 6 characters, with the count
                    // at offsets 2 to 4.
                    SpannableString text = new SpannableString(prefix + activity.softwareAll +
                            suffix);
                    text.length();
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edges
                    // does not take on its colour.
                    text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R
                            .color.common_gray)), 0, prefix.length() - 1, 33);
                    // The blue span runs from the end of the prefix to the start of the suffix,
                    // which covers exactly the digits of softwareAll, [2, 4) in the example.
                    text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R
                            .color.common_blue)), prefix.length(), text.length() - suffix.length
                            (), 33);
                    text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R
                            .color.common_gray)), text.length() - suffix.length() + 1, text
                            .length() - 1, 33);
                    // ServerFinishSoftwareDialogListener handles the buttons and
                    // ServerFinishSoftwareCancelListener handles a cancel; both can return to the
                    // chooser.
                    Dialog dia = DialogUtil.createDialogIfContextValid(this.activity, activity.getString(R.string.shiftfinish_software_title), activity.getString(R.string.shiftfinish_software_sub_title), text, R.drawable.app, activity.getString(R.string.confirm), activity.getString(R.string.cancel), new ServerFinishSoftwareDialogListener(this), new ServerFinishSoftwareCancelListener(this), false, 17);
                    // The helper may return null, and no dialog is shown on a finishing activity,
                    // so in either case nothing appears.
                    if(dia != null && !activity.isFinishing()) {
                        dia.show();
                    }
                    return;
                } else {
                    activity.goToChooseActivity();
                    return;
                }
            case R.id.picture_line:
                // The viewer helper reports failures as codes 1, 2 and 3, each mapped to its own
                // toast; any other value shows nothing.
                int imageViewerResult = AppLauncher.openImageViewer(activity);
                if(imageViewerResult == 1) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_no_sdcard), Toast.LENGTH_SHORT).show();
                    return;
                } else if(imageViewerResult == 2) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotopic_fail), Toast.LENGTH_SHORT).show();
                    return;
                } else if(imageViewerResult == 3) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotopic_not_install), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case R.id.video_line:
                // Uses the same code scheme as the image viewer, with video-specific toasts for
                // codes 2 and 3.
                int videoViewerResult = AppLauncher.openVideoViewer(activity);
                if(videoViewerResult == 1) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_no_sdcard), Toast.LENGTH_SHORT).show();
                    return;
                } else if(videoViewerResult == 2) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotovideo_fail), Toast.LENGTH_SHORT).show();
                    return;
                } else if(videoViewerResult == 3) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotovideo_not_install), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case R.id.music_line:
                // The same toast covers both a failed availability check and the case where no
                // activity matches the music launcher intent.
                if(!AppLauncher.isAvailable(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotomusic), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        // The music app is opened through the CATEGORY_APP_MUSIC launcher intent
                        // rather than a specific package.
                        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotomusic), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            case R.id.software_line:
                int appsToInstall = 0;
                // Only the first tap passes the count of apps not yet installed, so softwareAll 10
                // and softwareSucc 7 give 3; later taps pass 0. Setting checkedSoftware also stops
                // the confirm button from offering the install dialog again.
                if (!activity.checkedSoftware) {
                    activity.checkedSoftware = true;
                    appsToInstall = activity.softwareAll - activity.softwareSucc;
                }
                // A false return from installSoftware shows a toast; a true return leaves the
                // outcome to the launcher.
                if(!AppLauncher.installSoftware(activity, appsToInstall)) {
                    Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotosoftware), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case R.id.contact_line:
                // Taps are ignored while an import is running; the same check guards the call log,
                // bookmark, calendar and SMS lines.
                if (activity.importLogic != null && activity.importLogic.isImportIng()) {
                    return;
                }
                // The line's result comes from the progress map, keyed by the data type at index
                // 0; the call log, SMS, bookmark and calendar lines use indices 3, 2, 4 and 5.
                r = (Integer) ProgressSimulator.getResultMap().get(activity.getDataTypeByIndex(0));
                // A missing entry, or any result other than 1, falls through to the error screen
                // below instead of opening the app.
                if (r != null && r.intValue() == 1) {
                    if(!AppLauncher.openContacts(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotocontact_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The "type" extra names the data kind, here "contact"; the other lines pass
                // "calllog", "bookmark", "calendar" and "sms".
                Intent refuse = new Intent();
                refuse.setClass(activity, ReceiveErrorWithPermissionActivity.class);
                refuse.putExtra("type", "contact");
                activity.startActivity(refuse);
                return;
            case R.id.calllog_line:
                if (activity.importLogic != null && activity.importLogic.isImportIng()) {
                    return;
                }
                r = (Integer) ProgressSimulator.getResultMap().get(activity.getDataTypeByIndex(3));
                if (r != null && r.intValue() == 1) {
                    if(!AppLauncher.openCallLog(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotocalllog_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent refuse1 = new Intent();
                refuse1.setClass(activity, ReceiveErrorWithPermissionActivity.class);
                refuse1.putExtra("type", "calllog");
                activity.startActivity(refuse1);
                return;
            case R.id.bookmark_line:
                if (activity.importLogic != null && activity.importLogic.isImportIng()) {
                    return;
                }
                r = (Integer) ProgressSimulator.getResultMap().get(activity.getDataTypeByIndex(4));
                if (r != null && r.intValue() == 1) {
                    if(!AppLauncher.openBrowser(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotobookmark_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent refuse2 = new Intent();
                refuse2.setClass(activity, ReceiveErrorWithPermissionActivity.class);
                refuse2.putExtra("type", "bookmark");
                activity.startActivity(refuse2);
                return;
            case R.id.calendar_line:
                if (activity.importLogic != null && activity.importLogic.isImportIng()) {
                    return;
                }
                r = (Integer) ProgressSimulator.getResultMap().get(activity.getDataTypeByIndex(5));
                if (r != null && r.intValue() == 1) {
                    if(!AppLauncher.openCalendar(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotocalendar_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent refuse3 = new Intent();
                refuse3.setClass(activity, ReceiveErrorWithPermissionActivity.class);
                refuse3.putExtra("type", "calendar");
                activity.startActivity(refuse3);
                return;
            case R.id.sms_line:
                if (activity.importLogic != null && activity.importLogic.isImportIng()) {
                    return;
                }
                r = (Integer) ProgressSimulator.getResultMap().get(activity.getDataTypeByIndex(2));
                if (r != null && r.intValue() == 1) {
                    if(!AppLauncher.openMessaging(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.shiftfinish_gotosms_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent refuse4 = new Intent();
                refuse4.setClass(activity, ReceiveErrorWithPermissionActivity.class);
                refuse4.putExtra("type", "sms");
                activity.startActivity(refuse4);
        }
    }
}
