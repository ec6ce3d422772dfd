/*
 * Handles a click on a video row's checkbox button. It reads the position from the button tag and
 * reports it through onItemChoose when a listener is set.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

class VideoChooseClickListener implements View.OnClickListener {

    final VideoAdapter adapter;

    VideoChooseClickListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemChoose(pos, v, adapter.getItem(pos));
        }
    }
}
