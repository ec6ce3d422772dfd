/*
 * Applies a pair of enter and exit animation resources to an activity's next screen change through
 * overridePendingTransition; the instance also holds the click listener that built it.
 */
package com.tencent.transfer.ui;

import android.app.Activity;

class ActivityTransitionHelper {
    final PrepareClickListener clickListener;

    ActivityTransitionHelper(PrepareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void overrideTransition(Activity activity, int in, int out) {
        activity.overridePendingTransition(in, out);
    }
}
