/*
 * Handles both buttons of the forced-update dialog the same way: it brings back ChooseActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and marks the intent as coming from a forced update.
 */
package com.tencent.transfer.ui.logic;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.transfer.apps.cloud.SoftUpdateResult;
import com.tencent.transfer.ui.ChooseActivity;

/**
 * @ClassName: ForceUpdateClickListener
 * @Description: 强制更新点击监听器
 */
class ForceUpdateClickListener implements DialogInterface.OnClickListener {

    final SoftUpdateLogic owner;
    final SoftUpdateResult info;

    ForceUpdateClickListener(SoftUpdateLogic logic, SoftUpdateResult result) {
        owner = logic;
        info = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.context, ChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_force_update", true);

        // 点击确认按钮时带上下载地址
        intent.putExtra("force_update_url", (which == DialogInterface.BUTTON_POSITIVE)
                ? info.getUrl() : "");

        owner.context.startActivity(intent);
    }
}
