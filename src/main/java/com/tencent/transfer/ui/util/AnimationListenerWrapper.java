/*
 * Relays animation callbacks to the listener held by ViewAnimationHelper, reading it at each
 * callback, so that hideViews can hide its views when the fade-out ends.
 */
package com.tencent.transfer.ui.util;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

class AnimationListenerWrapper implements Animation.AnimationListener {

	final ViewAnimationHelper helper;

	AnimationListenerWrapper(ViewAnimationHelper pHelper) {
		helper = pHelper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (helper.animationListener != null) {
			helper.animationListener.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (helper.animationListener != null) {
			helper.animationListener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Every view in the list is made gone and unclickable, including ones that were not
		// visible, before the outside listener hears of the end.
		for (View v : (List<View>) helper.views) {
			v.setVisibility(View.GONE);
			v.setClickable(false);
			v.invalidate();
		}

		if (helper.animationListener != null) {
			helper.animationListener.onAnimationEnd(animation);
		}
	}
}
