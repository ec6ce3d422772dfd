/*
 * Forwards a click on an album row's choose button to onItemChoose, with the Integer position tag
 * set in getView and that item; without a listener it does nothing.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

/**
 * 选择点击
 * 
 * 
 */
class ChooseClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;

    ChooseClickListener(AlbumListAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemChoose(position, view, adapter.getItem(position));
        }
    }
}
