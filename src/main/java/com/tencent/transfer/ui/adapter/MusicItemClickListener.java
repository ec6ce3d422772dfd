/*
 * Forwards a click on a music row to onItemClick, with the Integer position tag set in
 * MediaAdapter.getView and that item; without a listener it does nothing.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

/**
 * 点击事件
 * 
 * 
 */
class MusicItemClickListener implements View.OnClickListener {
    final MediaAdapter adapter;

    MusicItemClickListener(MediaAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, view, adapter.getItem(position));
        }
    }
}
