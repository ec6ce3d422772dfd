/*
 * Animates a list of views in and out. showViews fades in the chosen views and grows them from 30%
 * size to full. hideViews fades and shrinks the visible views, then hides the whole list through
 * AnimationListenerWrapper when the animation ends; the outside listener is read from the
 * animationListener field at each callback.
 */
package com.tencent.transfer.ui.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.List;

/**
 * 对视图动画效果进行统一管理的类
 */
public class ViewAnimationHelper {

	List views;
	Animation.AnimationListener animationListener;

	public ViewAnimationHelper(List pViews) {
		views = pViews;
	}

	public void showViews(int[] pIndexes) {

		AnimationSet set = new AnimationSet(true);

		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		Animation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		set.addAnimation(alpha);
		set.addAnimation(scale);
		set.setDuration(350);
		// Fill-after keeps each view at its final alpha and scale once the 350 ms run ends.
		set.setFillAfter(true);

		for (int index : pIndexes) {
			// Indexes at or past the list size are skipped, and one animation set is shared by all
			// the chosen views.
			if (views.size() > index) {
				View v = (View) views.get(index);
				v.setVisibility(View.VISIBLE);
				v.setClickable(true);
				v.startAnimation(set);
			}
		}
	}

	public void hideViews() {
		AnimationSet set = new AnimationSet(true);

		Animation alpha = new AlphaAnimation(1.0f, 0.0f);
		Animation scale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.6f);

		set.setAnimationListener(new AnimationListenerWrapper(this));

		set.addAnimation(alpha);
		set.addAnimation(scale);
		set.setDuration(350);
		set.setFillAfter(true);

		boolean animating = false;
		for (View v : (List<View>) views) {
			if (v.getVisibility() == View.VISIBLE) {
				animating = true;
				v.startAnimation(set);
			}
		}

		// With no visible views there is nothing to animate, so the views are hidden at once and
		// the listener gets onAnimationEnd with a null animation, which it must accept.
		if (!animating) {
			for (View v : (List<View>) views) {
				v.setVisibility(View.GONE);
				v.setClickable(false);
				v.invalidate();
			}
			if (animationListener != null) {
				animationListener.onAnimationEnd(null);
			}
		}
	}

	public void setAnimationListener(Animation.AnimationListener pAnimatonListener) {
		animationListener = pAnimatonListener;
	}
}
