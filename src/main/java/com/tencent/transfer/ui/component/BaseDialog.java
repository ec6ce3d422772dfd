package com.tencent.transfer.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Base of ButtonDialog and ImageTextDialog: holds the dialog's params, window and buttons, and a
 * handler that delivers a button's message to its listener and then dismisses the dialog
 * (message 1, sent by DialogButtonClickListener after each click).
 */
public class BaseDialog extends Dialog {

	public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

	static final int MSG_DISMISS = 1;

	protected DialogParams params;
	protected Window window;
	protected Button positiveButton;
	protected Button negativeButton;
	protected Message positiveMessage;
	protected Message negativeMessage;

	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUTTON_POSITIVE:
			case BUTTON_NEGATIVE:
				if (msg.obj != null) {
					((DialogInterface.OnClickListener) msg.obj).onClick(BaseDialog.this, msg.what);
				}
				break;
			case MSG_DISMISS:
				((DialogInterface) msg.obj).dismiss();
				break;
			default:
				break;
			}
		}
	};

	protected final View.OnClickListener buttonClickListener = new DialogButtonClickListener(this);

	public BaseDialog(Context context) {
		super(context, R.style.dialog);
		window = getWindow();
	}
}
