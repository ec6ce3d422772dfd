/*
 * When its animation ends, reveals views 2 and 8 through the animation helper, the two indices
 * from 0 to 11 that neither the first nor the second group listener shows.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class ThirdGroupAnimationListener implements Animation.AnimationListener {
    final PrepareActivity activity;
    final ViewAnimationHelper group;

    ThirdGroupAnimationListener(PrepareActivity activity, ViewAnimationHelper group) {
        this.activity = activity;
        this.group = group;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.group.showViews(new int[]{2, 8});
    }
}
