/*
 * Forwards a click on a video row to the adapter's listener as onItemClick, with the position read
 * from the view's Integer tag and the item there; without a listener it does nothing.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

/**
 * 视频行点击
 * 
 * 
 */
class VideoRowClickListener implements View.OnClickListener {
    final VideoAdapter adapter;

    VideoRowClickListener(VideoAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v, adapter.getItem(position));
        }
    }
}
