/*
 * When the first animation ends, passes 0, 5, 4, 6, 11 and 10 to ViewAnimationHelper.showViews.
 * Start and repeat events do nothing. The second and third listeners pass other numbers, so the
 * views are revealed in stages.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class ShiftFirstAnimationListener implements Animation.AnimationListener {

    final ShiftActivity shiftActivity;
    final ViewAnimationHelper callback;

    ShiftFirstAnimationListener(final ShiftActivity argShiftActivity, final ViewAnimationHelper argCallback) {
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
                0, 5, 4, 6, 11, 10
        });
    }
}
