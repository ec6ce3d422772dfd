/*
 * Runs a software update check and shows its outcome. checkUpdate optionally shows a spinner and
 * sends the request. The InteractCallback methods then dismiss the spinner and either show a toast
 * or an update dialog. forceUpdate records whether the user asked for the check, and only then are
 * the spinner and the toasts shown. An automatic check stays silent unless an update exists.
 * Dialog buttons are handled by ForceUpdateClickListener or OptionalUpdateClickListener, which
 * read context and the result.
 */
package com.tencent.transfer.ui.logic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.apps.cloud.InteractCallback;
import com.tencent.transfer.apps.cloud.SoftUpdateInteract;
import com.tencent.transfer.apps.cloud.SoftUpdateResult;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;

/**
 * @ClassName: SoftUpdateLogic
 * @Description: 软件更新逻辑模块
 */
public class SoftUpdateLogic implements InteractCallback {
    Context context = null;

    // 软件更新交互层
    SoftUpdateInteract updater = null;

    // 加载圈
    ProgressDialog progressDialog = null;

    // 是否强制检查更新
    boolean forceUpdate = false;

    public SoftUpdateLogic(Context context) {
        this.context = context;
    }

    /**
     * @Title: checkUpdate
     * @param @param force 是否强制检查更新
     * @Description: 检查更新
     */
    public void checkUpdate(boolean force) {
        forceUpdate = force;

        // 强制检查则显示加载圈
        if (force) {
            showLoading();
        }

        // 是否应该检查更新
        if (shouldCheckUpdate(force)) {
            // The interaction object is created once and reused for later checks.
            if (updater == null) {
                updater = new SoftUpdateInteract();
            }
            updater.requestSoftUpdate(force, SoftUpdateLogic.this);
        }
    }

    /**
     * @Title: shouldCheckUpdate
     * @param @param force 是否强制检查更新
     * @param @return 是否应该检查更新
     * @Description: 是否应该进行检查
     */
    private boolean shouldCheckUpdate(boolean force) {
        if (force) {
            return true;
        } else {
            // >7天，可以检查
            if (System.currentTimeMillis() - SharedSettings.getLong("key_last_update_check_time", 0) > 7 * 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onParamError() {
        // 强制检查的情况下才提示
        if (forceUpdate) {
            dismissLoading();

            // 参数错误
            ToastUtil.showToastText(context.getString(R.string.soft_update_error_param));
        }
    }

    @Override
    public void onFail() {
        // 强制检查的情况下才提示
        if (forceUpdate) {
            dismissLoading();

            // 网络错误
            ToastUtil.showToastText(context.getString(R.string.soft_update_error_net));
        }
    }

    @Override
    public void onResult(Object obj) {
        if (forceUpdate) {
            dismissLoading();
        }

        SoftUpdateResult result = (SoftUpdateResult) obj;
        // 1：有更新，2：强制更新
        if (result.getState() == 1 || result.getState() == 2) {
            showUpdateDialog(result);
        } else {
            showNoUpdateToast();
        }
    }

    /**
     * @Title: showLoading
     * @Description: 显示加载圈
     */
    private void showLoading() {
        // A new spinner is built only when none is showing, so repeated forced checks do not stack
        // spinners.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtil.createLoadingDialogSafe(context,
                    context.getString(R.string.soft_update_loading), true, true,
                    null);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
    }

    /**
     * @Title: dismissLoading
     * @Description: 去掉加载圈
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @Title: showNoUpdateToast
     * @Description: 显示不需要更新提示
     */
    private void showNoUpdateToast() {
        // 强制检查时才提示
        if (forceUpdate) {
            ToastUtil.showToastText(context.getString(R.string.soft_update_no_update));
        }
    }

    /**
     * @Title: showUpdateDialog
     * @param @param info 软件更新信息
     * @Description: 显示更新对话框
     */
    private void showUpdateDialog(SoftUpdateResult info) {
        // This local shadows the field: it means the server demands an update (state 2), not that
        // the user asked for the check.
        boolean forceUpdate = (info.getState() == 2);

        // 取消按钮文字
        String cancelText = forceUpdate
                ? context.getString(R.string.soft_update_exit)
                : context.getString(R.string.cancel);

        // 点击监听器区分是否强制更新
        DialogInterface.OnClickListener clickListener = forceUpdate
                ? new ForceUpdateClickListener(SoftUpdateLogic.this, info) :
                new OptionalUpdateClickListener(SoftUpdateLogic.this, info, forceUpdate);

        Dialog dialog;
        try {
            dialog = DialogUtil
                    .createDialogIfContextValid(
                            context,
                            "",
                            "",
                            info.getNewFeature(),
                            R.drawable.down,
                            context.getString(R.string.soft_update_download),
                            cancelText,
                            clickListener,
                            null, false,
                            Gravity.CENTER);

            // A forced-update dialog cannot be dismissed with back, so the user must choose one of
            // its two buttons.
            if (forceUpdate) {
                dialog.setCancelable(false);
            }

            dialog.show();
        } catch (Throwable e) {
            PLog.error("SoftUpdateLogic", "showNewVersionForUpdateO() ! dialog show exception"
                    + e.toString());
        }
    }
}
