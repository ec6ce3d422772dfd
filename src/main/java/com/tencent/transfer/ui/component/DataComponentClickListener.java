/*
 * Forwards a view click to the component's outer listener, passing the component instead of the
 * clicked view; without a listener it does nothing.
 */
package com.tencent.transfer.ui.component;

import android.view.View;

class DataComponentClickListener implements View.OnClickListener {
	final DataComponent component;

	DataComponentClickListener(DataComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View view) {
		if (component.outerClickListener != null) {
			component.outerClickListener.onClick(component);
		}
	}
}
