/*
 * When the third animation ends, passes 2 and 8 to ViewAnimationHelper.showViews. Start and repeat
 * events do nothing. The activity reference is stored alongside the helper.
 */
package com.tencent.transfer.ui;

import android.view.animation.Animation;

import com.tencent.transfer.ui.util.ViewAnimationHelper;

class ShiftThirdAnimationListener implements Animation.AnimationListener {

    final ShiftActivity shiftActivity;
    final ViewAnimationHelper callback;

    ShiftThirdAnimationListener(final ShiftActivity argShiftActivity, final ViewAnimationHelper argCallback) {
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
                2, 8
        });
    }

}
