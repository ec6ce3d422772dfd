/*
 * Handles a click on an app row by reading the position from the R.id.one_soft_item keyed tag that
 * SoftAdapter sets. For an Integer tag and a set listener, it reports the position and item
 * through onItemChoose.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class SoftClickListener implements View.OnClickListener {

    final SoftAdapter adapter;

    SoftClickListener(SoftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.one_soft_item);
        if (tag != null && tag instanceof Integer) {
            int pos = (Integer) tag;
            if (adapter.listener != null) {
                adapter.listener.onItemChoose(pos, v, adapter.getItem(pos));
            }
        }
    }

}
