/*
 * Handles a click on a media cell's item layout. It reads the position that getView tagged on the
 * layout and reports position, view and item through onItemClick when a listener is set.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

class OneMediaActionListener implements View.OnClickListener {
    
    final OneMediaAdapter adapter;
    
    OneMediaActionListener(OneMediaAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemClick(pos, v, adapter.getItem(pos));
        }
    }

}
