package com.tencent.transfer.ui.util;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;

import com.tencent.wscl.common.PLog;

/**
 * 使用API 11及以上系统的剪贴板API
 *
 */
@TargetApi(value = 11)
class ClipboardUtilApi11 {

    /**
     * @param label 用来表示剪贴板上文本的类型/标签
     * @param text  最终要复制到剪贴板上的内容
     * @return true 复制成功，false 复制失败
     */
    public static boolean copyToClipboardApi11(String label, String text) {
        // Gets a handle to the clipboard service.
        boolean isSuccess = false;
        // The service lookup and clip creation are outside the try, so failures there reach the
        // caller. Only a failing setPrimaryClip is turned into a false return.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) com.tencent.qqpim.sdk.core.app.AppContextHolder.context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText(label, text);

        // Set the clipboard's primary clip.
        try {
            clipboard.setPrimaryClip(clip);
            isSuccess = true;
        } catch (Exception e) {
            PLog.e("CopeToClipboardUtilVersionAbove11", e.toString());
        }
        return isSuccess;
    }
}
