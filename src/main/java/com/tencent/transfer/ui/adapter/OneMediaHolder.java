/*
 * Caches one media cell's image view, its two marker layouts and its item layout; OneMediaAdapter
 * stores it as the cell tag.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.transfer.ui.component.OneImageView;

class OneMediaHolder {
    
    final OneMediaAdapter adapter;
    
    OneMediaHolder(OneMediaAdapter adapter) {
        this.adapter=adapter;
    }

    OneImageView imageView;

    // 选中图标背景
    RelativeLayout clickLayout;

    // 未选中图标背景
    RelativeLayout unclickLayout;

    // 点击及长按效果
    RelativeLayout itemLayout;

    /**
     * Exactly one marker layout is visible at a time. INVISIBLE rather than GONE keeps the hidden
     * layout's space, so the cell does not shift.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            clickLayout.setVisibility(View.VISIBLE);
            unclickLayout.setVisibility(View.INVISIBLE);
        } else {
            clickLayout.setVisibility(View.INVISIBLE);
            unclickLayout.setVisibility(View.VISIBLE);
        }
    }
}
