/*
 * Builds a text-only dialog from a DialogParams object. The constructor stores the params, then
 * runs setupWindow, bindContent and bindButtons in that order, because the window must get its
 * layout before the two bind steps can find views in it. Each bound button gets a Message from the
 * dialog's handler that carries the matching listener. Every button shares buttonClickListener,
 * which sends that message when the button is clicked.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * Dialog that have one or two button in bottom.
 * Only Text is okay, don't support customized layout. 
 */

public class ButtonDialog extends BaseDialog {
	
	public ButtonDialog(Context context, DialogParams params) {
		super(context);
		
		this.params = params;
		
		setupWindow();
		bindContent();
		bindButtons();
	}

	private void bindButtons() {
		// In single-button mode both texts compete for the one button view. The positive text
		// wins, and the negative text is used only when no positive text is set. With neither, the
		// button keeps its layout text and gets no listener.
		if (params.singleButton) {
			window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.VISIBLE);
			window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.GONE);
			
			
			CharSequence text = params.positiveText;
			if (text != null) {
				positiveMessage = handler.obtainMessage(BUTTON_POSITIVE, params.positiveListener);
				positiveButton = (Button) window.findViewById(R.id.dialog_button_button);
				positiveButton.setText(text);
				positiveButton.setOnClickListener(buttonClickListener);
			} else {
				text = params.negativeText;
				if (text != null) {
					negativeMessage = handler.obtainMessage(BUTTON_NEGATIVE, params.negativeListener);
					negativeButton = (Button) window.findViewById(R.id.dialog_button_button);
					negativeButton.setText(text);
					negativeButton.setOnClickListener(buttonClickListener);
				}
			}
		} else {
			window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.GONE);
			window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.VISIBLE);
			
			// In two-button mode each side is bound on its own, so a null text leaves that button
			// unbound while the other still works.
			CharSequence text = params.positiveText;
			if (text != null) {
				positiveMessage = handler.obtainMessage(BUTTON_POSITIVE, params.positiveListener);
				positiveButton = (Button) window.findViewById(R.id.dialog_button_button1);
				positiveButton.setText(text);
				positiveButton.setOnClickListener(buttonClickListener);
			}
			
			text = params.negativeText;
			if (text != null) {
				negativeMessage = handler.obtainMessage(BUTTON_NEGATIVE, params.negativeListener);
				negativeButton = (Button) window.findViewById(R.id.dialog_button_button2);
				negativeButton.setText(text);
				negativeButton.setOnClickListener(buttonClickListener);
			}
		}
		
		if (params.cancelListener != null) {
			setOnCancelListener(params.cancelListener);
		}
	}
	
	/**
	 * Setup window layout and content.
	 */
	public final void setupWindow() {
		// requestFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.dialog_button);
	}
	
	private final void bindContent() {
		CharSequence text;
		
		if ((text = params.title) != null) {
			PatchedTextView titleView = (PatchedTextView)window.findViewById(R.id.dialog_button_title);
			titleView.setText(text);
		}
		// A message of only whitespace counts as empty. For example, "  " trims to "", so the
		// message view is hidden and the nonecontent view is shown instead.
		if (((text = params.message) != null) && (!text.toString().trim().equals(""))) { 
			PatchedTextView messageView = (PatchedTextView)window.findViewById(R.id.dialog_button_message);
			messageView.setText(text);
			
			if (params.messageClickListener != null) {
				messageView.setOnClickListener(params.messageClickListener);
			}
		} else {
			window.findViewById(R.id.dialog_button_message).setVisibility(View.GONE);
			window.findViewById(R.id.dialog_button_nonecontent).setVisibility(View.VISIBLE);
		}
		
		// A null subtitle leaves the sub-message view at whatever visibility the layout gives it.
		if ((text = params.subtitle) != null) {
			PatchedTextView subMessageView = (PatchedTextView)window.findViewById(R.id.dialog_button_sub_message);
			subMessageView.setVisibility(View.VISIBLE);
			subMessageView.setText(text);
		}
		
		setCancelable(params.cancelable);
	}
}
