package com.tencent.transfer.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A builder class to create dialogs, most configurations will be saved in
 * the DialogParams object.
 * 
 * We will create dialogs according to one of the predefined dialog layout.
 */

public class DialogBuilder {
	private final DialogParams params;

	private Dialog dialog;
	
    final Class targetClass;
    
    private final DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);
	private final Context context;

	public DialogBuilder(Context context, Class target) {
		this.context = context;
		targetClass = target;
		// ButtonDialog reads params in its constructor, so the setters must be called before
		// createDialog to take effect.
		params = new DialogParams(context);
	}
	
	/**
	 * Create specific type of dialog, since we are predefining the dialog
	 * layout, the caller must choose one of the pre-defined layout.
	 */
	public Dialog createDialog(int dialogType) {
		// Type codes 8, 2 and 1 pick a layout. Any other value gives a bare Dialog that ignores
		// params.
		switch (dialogType) {
		
		case 8:
			createCustomDialog();
			break;
			
		case 2:
			createTwoButtonDialog();
			break;
			
		case 1:
			createOneButtonDialog();
			break;
		
		default:
			dialog = new Dialog(context);
		}
		
		// The dismiss listener is attached for every type, including the bare default.
		dialog.setOnDismissListener(dismissListener);
		
		return dialog;
	}
	
	private void createCustomDialog() {
		dialog = new ImageTextDialog(context, params);
	}

	private void createTwoButtonDialog() {
		dialog = new ButtonDialog(context, params);
	}
	
	private void createOneButtonDialog() {
		// Forces one button regardless of setSingleButton, while type 2 uses whatever
		// setSingleButton last set.
		params.singleButton = true;
		dialog = new ButtonDialog(context, params);
	}
	
	public DialogBuilder setTitleResId(int descResId) {
		// An unknown resource id makes getString throw Resources.NotFoundException.
		params.title = context.getString(descResId);
		return this;
	}

	public DialogBuilder setMessageResId(int messageId) {
		params.message = context.getString(messageId);
		return this;
	}

	/**
	 * Decide which button layout should be used, one button or two button 
	 */
	public DialogBuilder setSingleButton(boolean isOneButton) {
		params.singleButton = isOneButton;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		
		params.positiveListener = listener;
		params.positiveText = context.getString(textId);
		return this;
	}

	/**
	 * Specify the icon resource of the dialog.
	 */
	@SuppressWarnings("unused")
	public DialogBuilder setIconResId(int customResId) {
		params.iconResId = customResId;
		
		return this;
	}

}
