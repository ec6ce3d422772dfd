package com.tencent.transfer.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.wscl.common.PLog;

public class KeyboardUtil {

    /**
     * show soft input with delay, use to make sure soft input show success
     * <p>
     * <p/>
     * this method is a replace of {@link InputMethodManager} showSoftInput, change show time to delay, use to show soft input at right time
     *
     * @param context
     * @param delay   delay time
     */
    public static void showSoftInputDelayed(Context context, View view, int delay) {
        // A null context or view does nothing.
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // new Handler() binds to the calling thread's Looper, so call this from a thread
                // that has one, usually the UI thread. The delay is in milliseconds.
                new Handler().postDelayed(new ShowSoftInputTask(view, imm), delay);
            }
        }
    }

    /**
     * hide soft input
     */
    public static void hideSoftInput(Activity activity) {
        // Finishing activities are skipped. Hiding uses the focused view's window token, so with
        // no focused view nothing is hidden and only a log line is written.
        if (activity != null && !activity.isFinishing()) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                View focusView = activity.getWindow().getCurrentFocus();

                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                } else {
                    PLog.e("KeyboardUtil", "view is null");
                }
            }
        }
    }

}
