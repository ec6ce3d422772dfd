/*
 * Runnable that KeyboardUtil posts to a Handler with a delay; when it runs, it asks the input
 * method manager to show the soft keyboard for the stored view, with no flags.
 */
package com.tencent.transfer.ui.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {

    final View view;
    final InputMethodManager inputMethodManager;

    ShowSoftInputTask(View view, InputMethodManager inputMethodManager) {
        super();
        this.view = view;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        if (view != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }
}
