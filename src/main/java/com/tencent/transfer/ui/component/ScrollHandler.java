/*
 * Plain Handler that only keeps a reference to its scroll view.
 */
package com.tencent.transfer.ui.component;

import android.os.Handler;

class ScrollHandler extends Handler {
	final BaseScrollView scrollView;
	
	ScrollHandler(BaseScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
