/*
 * Callbacks that SystemDialogReceiver fires when system dialogs close for home-key and recent-apps
 * reasons.
 */
package com.tencent.transfer.ui.util;

public interface SystemDialogListener {
	public void onHomeKeyPressed();

	public void onRecentAppsPressed();
}
