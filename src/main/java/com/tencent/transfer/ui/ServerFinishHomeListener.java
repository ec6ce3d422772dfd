/*
 * Reacts to a Home press on the server finish page. If an import is running, it marks that a
 * notification was sent and posts a notification that points to ServerFinishActivity. Recent-apps
 * presses do nothing.
 */
package com.tencent.transfer.ui;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.util.SystemDialogListener;
import com.tencent.wscl.common.NotificationHelper;
import com.tencent.wscl.common.PLog;

class ServerFinishHomeListener implements SystemDialogListener {

    final ServerFinishActivity activity;

    ServerFinishHomeListener(final ServerFinishActivity callback) {
        activity = callback;
    }

    @Override
    public void onHomeKeyPressed() {
        PLog.info("ServerFinishActivity", "onKeyDown HOME");
        if (null != activity.importLogic && activity.importLogic.isImportIng()) {
            // The exit listener reads and clears this flag when the user leaves.
            activity.importLogic.setIsSendNotification(true);
            NotificationHelper notification = new NotificationHelper(activity.context);
            String title = activity.getString(R.string.shiftfinish_importing_tips);
            // The title and the content text come from the same string resource.
            String contentText = activity.getString(R.string.shiftfinish_importing_tips);
            notification.showNotification(title, contentText, contentText, ServerFinishActivity.class);
        }
    }

    @Override
    public void onRecentAppsPressed() {
        // not implemented
    }

}
