/*
 * Reports a click on a tagged view as onItemClick with the tagged position and its item when a
 * listener is set, the same way OneMediaActionListener does.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;

class OneMediaClickListener implements View.OnClickListener {
    
    final OneMediaAdapter adapter;
    
    OneMediaClickListener(OneMediaAdapter adapter) {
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
