/*
 * Shows a fixed page whose top bar is titled from follow_us_title; it loads and keeps no data, so
 * both data hooks stay empty.
 */
package com.tencent.transfer.ui;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * About page opened from MoreActivity.
 */
public class FollowUsActivity extends TBaseTopbarActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_follow_us);
        initTopbar(R.id.follow_us_top_bar, R.string.follow_us_title);
    }

    @Override
    protected void loadData() {
    }
}
