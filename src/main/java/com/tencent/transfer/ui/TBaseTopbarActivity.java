/*
 * Base for screens with a TopBar. initTopbar and initTopbarButtons style the bar and send left and
 * right button clicks to backClickListener, which forwards them to onTopbarClick. The default
 * handler finishes on the left button and returns false for any other id, so subclasses can
 * override it, call super and handle the rest.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.TopBar;

public abstract class TBaseTopbarActivity extends TBaseActivity {
    protected View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onTopbarClick(v);
        }
    };

    protected boolean onTopbarClick(View v) {
        // A null view counts as handled and returns true.
        boolean result = true;
        if (v != null) {
            switch (v.getId()) {
                case R.id.custom_topbar_btn_left:
                    finish();
                    break;
                default:
                    result = false;
            }
        }
        return result;
    }

    protected void initTopbar(int topbarResourceId, int titleStrId) {
        TopBar topbar = (TopBar) findViewById(topbarResourceId);
        topbar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topbar.setTitleTextId(titleStrId, R.color.common_gray);
        topbar.setLeftButton(true, backClickListener, R.drawable.bg_btn_back);
    }

    protected void initTopbarButtons(TopBar topbar, int titleStrId, int leftIcon, int rightIcon) {
        topbar.setTitleTextId(titleStrId, R.color.common_gray);
        topbar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topbar.setLeftButton(true, backClickListener, leftIcon);
        // The right button shares the back listener; without an override, its click falls to the
        // default case and returns false.
        topbar.setRightButton(true, backClickListener, rightIcon);
    }
}
