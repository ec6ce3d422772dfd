/*
 * Checks two dialogs against a bare Activity. In the first, the single button of a DialogBuilder
 * dialog must call its listener with BUTTON_POSITIVE and close the dialog. In the second, the
 * rotating image in DialogUtil's loading dialog must stop changing its rotation once the dialog is
 * dismissed. Both tests advance the main looper by hand, since click handling and the turning run
 * on it.
 */
package com.tencent.transfer.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogTest {

    @Test
    public void aDialogButtonCallsItsListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store the button code it is called with;
        // it stays 0 if the listener never runs.
        final int[] clicked = {0};
        Dialog dialog = new DialogBuilder(activity, Activity.class)
                .setTitleResId(R.string.str_warmtip_title)
                .setMessageResId(R.string.str_sms_tip_request_recover)
                .setPositiveButton(R.string.str_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .createDialog(1);
        dialog.show();
        dialog.findViewById(R.id.dialog_button_button).performClick();
        // Idles the looper so that work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    /** The loading image turns while its dialog shows and stops once the dialog is closed. */
    @Test
    public void theLoadingImageStopsTurningWhenItsDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtil.createLoadingDialog(activity, "", true, true, false, null);
        RotateImageView image = (RotateImageView) dialog.findViewById(R.id.loading_rotate_image);
        // 200 ms of looper time lets the image turn; turned records the rotation reached, which
        // must be above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int turned = image.rotation;
        assertTrue(turned > 0);
        dialog.dismiss();
        // A further 400 ms after dismiss must leave the rotation exactly where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(turned, image.rotation);
    }
}
