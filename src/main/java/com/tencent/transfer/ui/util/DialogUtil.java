/*
 * Builds the app's custom dialogs. buildDialog inflates a bottom-aligned, screen-wide layout,
 * fills in the titles, body, icon and button labels, and wires the buttons through
 * DialogButtonListener and cancellation through CancelListenerWrapper. It returns the dialog
 * unshown, and createDialog and createDialogIfContextValid only pass their arguments on to it. The
 * two loading-dialog builders inflate a rotating-image layout into a ProgressDialog, show it at
 * once and set that layout only after show().
 */
package com.tencent.transfer.ui.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.RotateImageView;

public class DialogUtil {

    public static String getStringOrEmpty(Context context, int pResourceId) {
        return context == null ? "" : context.getString(pResourceId);
    }

    public static Dialog createDialogIfContextValid(Context context, String pSmallWordTop, String pTitle, CharSequence pBody, int pIcon, String pBtnOK, String pBtnCancel,
            DialogInterface.OnClickListener pOKClickListener, DialogInterface.OnCancelListener pCancelListener, boolean pShowSingleButton, int pTextBodyAlignment) {
        // A null context gives null here; buildDialog makes the same check, so both paths return
        // null rather than throwing.
        return context == null ? null : createDialog(context, pSmallWordTop, pTitle, pBody, pIcon, pBtnOK, pBtnCancel, pOKClickListener, pCancelListener, pShowSingleButton, pTextBodyAlignment);
    }

    public static Dialog createDialog(Context context, String pSmallWordTop, String pTitle, CharSequence pBody, int pIcon, String pBtnOK, String pBtnCancel,
            DialogInterface.OnClickListener pOKClickListener, DialogInterface.OnCancelListener pCancelListener, boolean pShowSingleButton, int pTextBodyAlignment) {
        return buildDialog(context, pSmallWordTop, pTitle, pBody, pIcon, pBtnOK, pBtnCancel, pOKClickListener, pCancelListener, pShowSingleButton, pTextBodyAlignment, null);
    }

    public static Dialog buildDialog(Context context, String pSmallWordTop, String pTitle, CharSequence pBody, int pIcon, String pBtnOK, String pBtnCancel,
            DialogInterface.OnClickListener pOKClickListener, DialogInterface.OnCancelListener pCancelListener, boolean pShowSingleButton, int pTextBodyAlignment,
            View.OnClickListener pListener) {

        if (context == null) {
            return null;
        }

        // resolve Screen Width
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Full display width in pixels, used both for the window attributes and for the content
        // view's layout params below.
        int SCREEN_WIDTH = dm.widthPixels;

        // Configure Dialog
        Dialog retVal = new Dialog(context, R.style.dialog);
        // The window is anchored to the bottom edge of the screen.
        retVal.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = retVal.getWindow().getAttributes();
        int oldWidth = lp.width;
        lp.width = SCREEN_WIDTH;

        // resolve layout file
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_layout, null);

        // resolve image view
        ImageView image = (ImageView) contentView.findViewById(R.id.dialog_icon);

        // resovle image dialog word
        LinearLayout word_layout = (LinearLayout) contentView.findViewById(R.id.image_dailog_word_layout);
        TextView title_small = (TextView) contentView.findViewById(R.id.image_dailog_word_small);

        // The word area is shown if either the small title or the big title is non-empty; if both
        // are null or empty, it keeps whatever visibility the layout declares.
        if (pSmallWordTop != null && pSmallWordTop.length() > 0) {
            word_layout.setVisibility(View.VISIBLE);
            title_small.setText(pSmallWordTop);
            title_small.setVisibility(View.VISIBLE);
        }

        TextView title_big = (TextView) contentView.findViewById(R.id.image_dailog_word_big);

        if (pTitle != null && pTitle.length() > 0) {
            word_layout.setVisibility(View.VISIBLE);
            title_big.setText(pTitle);
            title_big.setVisibility(View.VISIBLE);
        }

        // resolve body text view
        TextView body = (TextView) contentView.findViewById(R.id.dailog_word);
        body.setText(pBody);

        // resolve buttons
        LinearLayout twoButtonLayout = (LinearLayout) contentView.findViewById(R.id.twoButtonLayout);
        Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
        Button singleBtn = (Button) contentView.findViewById(R.id.oneButton);

        // resolve icon
        if (pIcon != 0 && image != null) {
            image.setImageResource(pIcon);
        }

        // resolve button
        if (pBtnOK != null) {
            singleBtn.setText(pBtnOK);
            okBtn.setText(pBtnOK);
        }

        if (pBtnCancel != null) {
            cancelBtn.setText(pBtnCancel);
        }

        // resolve button dispaly
        if (pShowSingleButton) {
            twoButtonLayout.setVisibility(View.GONE);
            singleBtn.setVisibility(View.VISIBLE);
        } else {
            twoButtonLayout.setVisibility(View.VISIBLE);
            singleBtn.setVisibility(View.GONE);
        }

        // add listener
        CancelListenerWrapper cancelWrapper = new CancelListenerWrapper(pCancelListener);
        // One listener serves all three buttons and tells them apart by view id, so
        // pOKClickListener also hears Cancel, as BUTTON_NEGATIVE, before the dialog is dismissed.
        DialogButtonListener btnListener = new DialogButtonListener(pOKClickListener, retVal);

        okBtn.setOnClickListener(btnListener);
        cancelBtn.setOnClickListener(btnListener);
        singleBtn.setOnClickListener(btnListener);
        // Because of the wrapper, a null pCancelListener needs no check here.
        retVal.setOnCancelListener(cancelWrapper);

        // Content is forced to screen width, with its height wrapping its content; the caller
        // still has to call show().
        retVal.setContentView(contentView, new ViewGroup.LayoutParams(SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));

        return retVal;
    }

    /**
     * Unlike buildDialog, this shows the dialog before returning and does not check for a null
     * context.
     */
    public static ProgressDialog createLoadingDialog(Context context, String pTextLoading, boolean pIndeterminate, boolean pCancelable, boolean pCancelOutside,
            DialogInterface.OnCancelListener pCancelListener) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.dialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        RotateImageView imageview = (RotateImageView) contentView.findViewById(R.id.loading_rotate_image);
        imageview.startRotation(10);

        // The loading text is replaced only when it has a non-whitespace character; otherwise the
        // layout's default text stays.
        if (pTextLoading != null && pTextLoading.trim().length() > 0) {
            TextView textView = (TextView) contentView.findViewById(R.id.loading_text);
            textView.setText(pTextLoading);
        }
        dialog.setIndeterminate(pIndeterminate);
        dialog.setCancelable(pCancelable);
        dialog.setOnCancelListener(pCancelListener);
        dialog.setCanceledOnTouchOutside(pCancelOutside);
        dialog.show();

        // The custom layout is installed after show(), because ProgressDialog sets up its own
        // content when it is first shown, and setting ours afterwards makes it replace that.
        dialog.setContentView(contentView);

        return dialog;
    }

    /**
     * Works like createLoadingDialog, but never sets canceled-on-touch-outside and catches any
     * Throwable from inflating, configuring or showing; it still returns the dialog, which may
     * then be unshown or lack its custom layout.
     */
    public static ProgressDialog createLoadingDialogSafe(Context context, String pTextLoading, boolean pIndeterminate, boolean pCancelable,
            DialogInterface.OnCancelListener pCancelListener) {
        // Construction sits outside the try, so a failure here still reaches the caller.
        ProgressDialog dialog = new ProgressDialog(context, R.style.dialog);
             try {

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
            RotateImageView imageview = (RotateImageView) contentView.findViewById(R.id.loading_rotate_image);
            imageview.startRotation(10);

            if (pTextLoading != null && pTextLoading.trim().length() > 0) {
                TextView textView = (TextView) contentView.findViewById(R.id.loading_text);
                textView.setText(pTextLoading);
            }
            dialog.setIndeterminate(pIndeterminate);
            dialog.setCancelable(pCancelable);
            dialog.setOnCancelListener(pCancelListener);
            dialog.show();

            dialog.setContentView(contentView);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return dialog;
    }

}
