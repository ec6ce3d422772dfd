/*
 * Handles a click on a whole install row, since getView attaches it to the row view. It reads the
 * row's InstallHolder from the plain tag, takes the position stored on that holder's install
 * button, and passes position, button and item to onItemClick.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

import com.tencent.wscl.common.PLog;

class InstallButtonClickListener implements View.OnClickListener {
    
    final InstallSoftAdapter adapter;

    InstallButtonClickListener(InstallSoftAdapter adapter) {
        this.adapter=adapter;
    }
    
    @Override
    public void onClick(View view) {
        PLog.i(InstallSoftAdapter.TAG, "mViewClickListener onClick");
        Object tag = view.getTag();
        if (tag != null && tag instanceof InstallHolder) {
            InstallHolder SoftHolder = (InstallHolder) tag;
            View v = SoftHolder.installButton;
            int pos = (Integer) v.getTag();
            Object item = adapter.getItem(pos);
            if (item == null) {
                return;
            }
            adapter.listener.onItemClick(pos, v, item);
        }
    }

}
