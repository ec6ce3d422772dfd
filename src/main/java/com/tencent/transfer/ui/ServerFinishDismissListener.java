/*
 * Closes the dialog whichever button was pressed. The which argument is ignored and nothing on the
 * activity is touched.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

/**
 * Ensures okay when warning dismiss
 */
class ServerFinishDismissListener implements DialogInterface.OnClickListener {

    final ServerFinishActivity activity;

    ServerFinishDismissListener(final ServerFinishActivity argActivity) {
        activity = argActivity;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.
     * content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
