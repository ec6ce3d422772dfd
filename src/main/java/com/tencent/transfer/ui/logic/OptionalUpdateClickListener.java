/*
 * Handles the optional-update dialog. The positive button opens the download URL in a browser. The
 * negative button stores the current time, which SoftUpdateLogic.shouldCheckUpdate reads to skip
 * automatic checks for seven days. Any other button does nothing.
 */
package com.tencent.transfer.ui.logic;

import android.content.DialogInterface;

import com.tencent.transfer.apps.cloud.SoftUpdateResult;
import com.tencent.wscl.crypto.BrowserUtil;
import com.tencent.wscl.common.SharedSettings;

/**
 * @ClassName: OptionalUpdateClickListener
 * @Description: 非强制更新点击监听器
 */
class OptionalUpdateClickListener implements DialogInterface.OnClickListener {

    final SoftUpdateLogic owner;
    final SoftUpdateResult info;
    final boolean forceUpdate;

    OptionalUpdateClickListener(SoftUpdateLogic logic, SoftUpdateResult result, boolean force) {
        owner = logic;
        info = result;
        forceUpdate = force;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BrowserUtil.openBrowser(info.getUrl(), owner.context);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // 取消时记录更新检查时间
            if (!forceUpdate) {
                SharedSettings.setLong("key_last_update_check_time",
                        System.currentTimeMillis());
            }
        }
    }
}
