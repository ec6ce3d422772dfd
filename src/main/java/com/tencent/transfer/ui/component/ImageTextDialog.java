/*
 * Builds a dialog from DialogParams on the dialog_image_text layout, with a title, a message or
 * custom view, an optional icon and one or two buttons. The constructor sets up the window first,
 * then binds content, then buttons, because both later steps look up views in the content set by
 * initWindow. Button taps go to buttonClickListener. Each button's listener is wrapped in a
 * message from handler keyed by BUTTON_POSITIVE or BUTTON_NEGATIVE; window, handler and these
 * message fields come from BaseDialog.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;

public class ImageTextDialog extends BaseDialog {

    public ImageTextDialog(Context context, DialogParams customParams) {
        super(context);
        // params must be set before the calls below, which all read it.
        params = customParams;
        initWindow();
        bindContent();
        setupButtons();
    }

    @SuppressWarnings("deprecation")
    private void setupButtons() {
        // In one-button mode both texts share dialog_image_button: positive text wins, and
        // negative text is used only when positive is null. If both are null, the button stays
        // unbound.
        if (params.singleButton) {
            window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.VISIBLE);
            window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.GONE);
            CharSequence text = params.positiveText;
            if (text != null) {
                positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE,
                        params.positiveListener);
                positiveButton = ((Button) window.findViewById(R.id.dialog_image_button));
                positiveButton.setText(text);
                positiveButton.setOnClickListener(buttonClickListener);
            } else {
                text = params.negativeText;
                if (text != null) {
                    negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE,
                            params.negativeListener);
                    negativeButton = ((Button) window.findViewById(R.id.dialog_image_button));
                    negativeButton.setText(text);
                    negativeButton.setOnClickListener(buttonClickListener);
                }
            }
        } else {
            // In two-button mode each button is bound on its own, and a null text leaves that
            // button without text or listener.
            window.findViewById(R.id.dialog_one_button_layout).setVisibility(View.GONE);
            window.findViewById(R.id.dialog_two_button_layout).setVisibility(View.VISIBLE);
            CharSequence text = params.positiveText;
            if (text != null) {
                positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE,
                        params.positiveListener);
                positiveButton = ((Button) window.findViewById(R.id.dialog_image_button1));
                positiveButton.setText(text);
                positiveButton.setOnClickListener(buttonClickListener);
            }
            text = params.negativeText;
            if (text != null) {
                negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE,
                        params.negativeListener);
                negativeButton = ((Button) window.findViewById(R.id.dialog_image_button2));
                negativeButton.setText(text);
                negativeButton.setOnClickListener(buttonClickListener);
            }
        }
        // The cancel listener is attached only when given, so a null one leaves any existing
        // listener in place.
        if (params.cancelListener != null) {
            setOnCancelListener(params.cancelListener);
        }

    }

    public final void initWindow() {
        // Android requires requestFeature before setContentView, hence this order.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_image_text);
    }

    private final void bindContent() {
        CharSequence title = params.title;
        if (title != null) {
            ((TextView) window.findViewById(R.id.dialog_image_title)).setText(title);
        }
        // The title variable is reused for the message text.
        title = params.message;
        if (title != null) {
            TextView messageView = (TextView) window.findViewById(R.id.dialog_image_message);
            messageView.setText(title);
            if (params.messageClickListener != null) {
                messageView.setOnClickListener(params.messageClickListener);
            }

        }
        // An icon resource of 0 means no icon, so the image keeps its layout background.
        if (params.iconResId != 0) {
            ((ImageView) window.findViewById(R.id.dialog_image))
                    .setBackgroundResource(params.iconResId);
        }
        // A custom view hides the image and message and takes the place of dialog_image_view at
        // the same child index inside parentPanel, so the layout order is kept.
        if (params.customView != null) {
            ((ImageView) window.findViewById(R.id.dialog_image)).setVisibility(View.GONE);
            window.findViewById(R.id.dialog_image_message).setVisibility(View.GONE);
            ViewGroup dialog_content = (ViewGroup) window.findViewById(R.id.parentPanel);
            View dialog_image_view = dialog_content.findViewById(R.id.dialog_image_view);
            int index = dialog_content.indexOfChild(dialog_image_view);
            dialog_content.removeView(dialog_image_view);
            dialog_content.addView(params.customView, index);
        }
        // Applied last, from params.cancelable, which defaults to true.
        setCancelable(params.cancelable);
    }
}
