/*
 * Plain holder of the settings a dialog is built from: texts, listeners, an optional icon or
 * custom view, and whether one button or two are shown.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogParams {

    public Context context;
    public int theme = 0;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence message;
    public View customView;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener positiveListener, negativeListener;
    public View.OnClickListener messageClickListener;
    public int iconResId;
    public boolean singleButton;

    public DialogParams(Context ctxt) {
        context = ctxt;
        // Dialogs are cancelable unless a caller clears this; iconResId defaults to 0, which
        // ImageTextDialog reads as no icon.
        cancelable = true;
    }
}
