/*
 * Handles a long press on an install row by reading the position tagged under the row's own id and
 * returning the long-click listener's answer. It returns false, leaving the press unconsumed, when
 * there is no listener or no Integer tag.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

class InstallItemLongClickListener implements View.OnLongClickListener {
    
    final InstallSoftAdapter adapter;
    
    InstallItemLongClickListener(InstallSoftAdapter adapter) {
        this.adapter=adapter;
    }
    
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag(v.getId());
        if (tag != null && tag instanceof Integer) {
            int pos = (Integer) tag;
            if (adapter.itemLongListener != null) {
                return adapter.itemLongListener.onItemLongClick(pos, v, adapter.getItem(pos));
            }
        }
        return false;
    }

}
