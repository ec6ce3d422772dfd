/*
 * Handles a click on a row's install button: it reads the position that getView stored as the
 * button tag and, when a listener is set and getItem finds an item there, reports it through
 * onItemChoose.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

class InstallItemClickListener implements View.OnClickListener {
    
    final InstallSoftAdapter adapter;
    
    InstallItemClickListener(InstallSoftAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        if (adapter.listener != null) {
            Object item = adapter.getItem(pos);
            if (item == null) {
                return;
            }
            adapter.listener.onItemChoose(pos, v, item);
        }
    }

}
