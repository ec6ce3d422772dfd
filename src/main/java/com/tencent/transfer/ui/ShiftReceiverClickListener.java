/*
 * Sends a file request to the receiver at the list position stored in the clicked TextView's tag.
 */
package com.tencent.transfer.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.transfer.sdk.access.ReceiverInfo;

class ShiftReceiverClickListener implements View.OnClickListener {

    final ShiftActivity activity;

    ShiftReceiverClickListener(final ShiftActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void onClick(View arg0) {
        TextView textView = (TextView) arg0;
        // The tag must be an Integer.
        int index = (Integer) textView.getTag();
        int receiverCount = activity.receivers.size();
        // The list can shrink after a view was tagged, for example through message 1002. With 3
        // receivers, a tag of 3 is ignored.
        if (receiverCount <= index || index < 0) {
            return;
        }

        ReceiverInfo info = activity.receivers.get(index);
        if (info == null) {
            return;
        }
        activity.sendFileRequest(info);
    }

}
