package com.tencent.transfer.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Shows transfer result
 */
class ServerFinishResultListener implements DialogInterface.OnClickListener {

    final ServerFinishActivity activity;

    ServerFinishResultListener(final ServerFinishActivity argActivity) {
        activity = argActivity;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.
     * content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posts the result string as message 1 to the activity handler after 100 ms. The dialog is
        // dismissed even when resultMsg is null.
        if (null != activity.resultMsg) {
            Message msg = Message.obtain();
            msg.what = 1;
            Object result = activity.resultMsg.getResult();
            msg.obj = result;
            activity.handler.sendMessageDelayed(msg, 100);
        }
        dialog.dismiss();
    }

}
