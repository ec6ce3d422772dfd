/*
 * Forwards every click it receives to the activity's onTopbarClick, passing the clicked view so
 * the activity can tell the top bar buttons apart.
 */
package com.tencent.transfer.ui;

import android.view.View;

class TopbarClickListener implements View.OnClickListener {
    final TBaseTopbarActivity topbarActivity;
    
    TopbarClickListener(TBaseTopbarActivity activity) {
        this.topbarActivity = activity;
    }
    
    /**
     * 统一为虚拟topbar注册点击事件监听
     */
    @Override
    public void onClick(View v) {
        this.topbarActivity.onTopbarClick(v);
    }
}
