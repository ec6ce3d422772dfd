/*
 * When the second animation ends, passes 1, 3, 7 and 9 to ViewAnimationHelper.showViews. Start and
 * repeat events do nothing. The activity reference is stored alongside the helper.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class ShiftSecondAnimationListener implements Animation.AnimationListener {

    final ShiftActivity shiftActivity;
    final ViewAnimationHelper callback;

    ShiftSecondAnimationListener(final ShiftActivity argShiftActivity, final ViewAnimationHelper argCallback) {
        shiftActivity = argShiftActivity;
        callback = argCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Null implementation
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Null implementation
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.showViews(new int[] {
                1, 3, 7, 9
        });
    }
}
