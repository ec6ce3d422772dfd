package com.tencent.transfer.ui.util;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import android.content.Context;

import com.tencent.wscl.common.PLog;

public class ClipboardUtil {

    /**
     * @param label 在API 11及以上系统时，label用来表示剪贴板上文本的类型/标签
     * @param text  最终要复制到剪贴板上的内容
     * @return true 复制成功，false 复制失败
     */
    public static boolean copyToClipboard(String label, String text) {
        // Below API 11 only the older text-only clipboard exists, so the label is dropped on that
        // path and the API 11 class is never loaded there.
        if (com.tencent.wscl.common.DeviceInfo.getSdkInt() < 11) {
            return copyWithClipboardManager(text);
        } else {
            return ClipboardUtilApi11.copyToClipboardApi11(label, text);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean copyWithClipboardManager(String text) {
        // Gets a handle to the clipboard service.
        boolean isSuccess = false;
        // Any exception here, including one from a null service, is logged and reported as false
        // instead of reaching the caller.
        try {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) com.tencent.qqpim.sdk.core.app.AppContextHolder.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // Copies the text to the clipboard.
            clipboard.setText(text);
            isSuccess = true;
        } catch (Exception e) {
            PLog.e("CopeToClipboardUtil", e.toString());
        }
        return isSuccess;
    }

}
