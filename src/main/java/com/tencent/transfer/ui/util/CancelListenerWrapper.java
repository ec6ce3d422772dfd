/*
 * Forwards dialog cancel events to a wrapped listener and does nothing when that listener is null,
 * so buildDialog can always register one.
 */
package com.tencent.transfer.ui.util;

import android.content.DialogInterface;

final class CancelListenerWrapper implements DialogInterface.OnCancelListener {
	
	final DialogInterface.OnCancelListener listener;

	CancelListenerWrapper(DialogInterface.OnCancelListener pListener) {
		listener = pListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel(dialog);
		}
	}
}
