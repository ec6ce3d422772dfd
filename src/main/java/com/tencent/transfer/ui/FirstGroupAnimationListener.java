/*
 * When its animation ends, reveals views 0, 4, 5, 6, 10 and 11 through the shared animation
 * helper; together with the second and third group listeners, each index from 0 to 11 is shown
 * exactly once.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class FirstGroupAnimationListener implements Animation.AnimationListener {
    final PrepareActivity activity;
    final ViewAnimationHelper group;

    FirstGroupAnimationListener(PrepareActivity activity, ViewAnimationHelper group) {
        this.activity = activity;
        this.group = group;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.group.showViews(new int[]{0, 5, 4, 6, 11, 10});
    }
}
