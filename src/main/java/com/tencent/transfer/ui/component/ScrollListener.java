/*
 * Callbacks for reaching the scroll end and for landing on a page.
 */
package com.tencent.transfer.ui.component;

public interface ScrollListener {
    void onReachEnd();
    void onPageSelected(int count);
}
