/*
 * Sends a copy of the clicked button's prepared message, so the stored one stays reusable for
 * later clicks. It then always posts MSG_DISMISS to the dialog's handler, even for a view that
 * matches neither button.
 */
package com.tencent.transfer.ui.component;

import android.os.Message;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
	final BaseDialog holder;
	
	DialogButtonClickListener(BaseDialog holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		Message m = null;
		if (view == holder.positiveButton && holder.positiveMessage != null) {
			m = Message.obtain(holder.positiveMessage);
		} else if (view == holder.negativeButton && holder.negativeMessage != null) {
			m = Message.obtain(holder.negativeMessage);
		}
		
		if (m != null) m.sendToTarget();
		
		// Ask the dialog's handler to dismiss it
		holder.handler.obtainMessage(BaseDialog.MSG_DISMISS, holder).sendToTarget();
	}

}
