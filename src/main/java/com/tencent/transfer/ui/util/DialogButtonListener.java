/*
 * Shared click handler for the buttons that DialogUtil builds: it maps the clicked view's id to a
 * DialogInterface button constant, calls the wrapped listener and then dismisses the dialog.
 */
package com.tencent.transfer.ui.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

final class DialogButtonListener implements View.OnClickListener {
	
	final DialogInterface.OnClickListener listener;
	final Dialog dialog;

	DialogButtonListener(
			DialogInterface.OnClickListener pListener, Dialog pDialog) {
		listener = pListener;
		dialog = pDialog;
	}

	@Override
	public void onClick(View pView) {
		if (listener != null) {
			switch (pView.getId()) {
			case R.id.btnOK:
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				break;
			case R.id.btnCancel:
				listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				break;
			// The single button reports as the positive button, the same as OK.
			case R.id.oneButton:
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				break;

			default:
				break;
			}
		}

		// Dismissal happens for any clicked view, even when there is no listener; the isShowing
		// check covers a listener that has already dismissed the dialog.
		if (dialog.isShowing())
			dialog.dismiss();
	}

}
