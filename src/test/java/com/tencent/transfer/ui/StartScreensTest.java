/*
 * Checks the start-up path. A first launch of TransferActivity goes to FirstGuideActivity, where
 * entering a name stores it in AccountNameStore and starts ChooseActivity. A later launch within
 * the same test, after the name was saved, goes straight to ChooseActivity. The second test checks
 * the guide's too-long-name toast and checks that a typed newline saves the name just as the
 * button does.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.state.AccountNameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Takes the next intent the activity started; each call consumes one intent, so repeated calls
     * walk through them in order.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideAndLaterRunsTheHomeScreen() {
        TransferActivity launcher = Robolectric.buildActivity(TransferActivity.class).setup().get();
        Intent guideIntent = nextStarted(launcher);
        assertEquals(FirstGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, guideIntent).setup().get();
        ((EditText) guide.findViewById(R.id.guide_name_edit)).setText("Old Nokia");
        guide.findViewById(R.id.guide_btn_name).performClick();
        assertEquals(ChooseActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertEquals("Old Nokia", AccountNameStore.getUserName());

        TransferActivity again = Robolectric.buildActivity(TransferActivity.class).setup().get();
        assertEquals(ChooseActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void theGuideSavesOnEnterAndWarnsOfATooLongName() {
        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class).setup().get();
        EditText name = guide.findViewById(R.id.guide_name_edit);
        name.setText("");
        // The long name is appended to an emptied field with no button press, and the warning
        // toast must appear from the typing alone.
        name.getText().append("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03");
        assertEquals(guide.getString(R.string.nameLengthTooLong), ShadowToast.getTextOfLatestToast());

        // A trailing newline acts as Enter: the guide moves on without a click and stores the name
        // without the newline.
        name.setText("Old Nokia\n");
        assertEquals(ChooseActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertEquals("Old Nokia", AccountNameStore.getUserName());
    }
}
