/*
 * When its animation ends, reveals views 1, 3, 7 and 9 through the animation helper; the first and
 * third group listeners cover the other indices from 0 to 11.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class SecondGroupAnimationListener implements Animation.AnimationListener {
    final PrepareActivity activity;
    final ViewAnimationHelper group;

    SecondGroupAnimationListener(PrepareActivity activity, ViewAnimationHelper group) {
        this.activity = activity;
        this.group = group;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.group.showViews(new int[]{1, 3, 7, 9});
    }
}
