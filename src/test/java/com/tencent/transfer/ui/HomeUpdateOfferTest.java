/*
 * Opens the home screen against a local CloudServer set to offer a given build number. Checks the
 * update dialog, the forced-update path to the download, and a quiet end when the server is gone.
 * serve starts the server and points transfer.cloud.url at it. openHome waits for two getUpdatesV2
 * requests, then keeps pumping the main looper so the replies land. shown returns the latest
 * dialog only while it is still showing, and tearDown stops any server and clears the property.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.cloudserver.CloudServer;
import com.tencent.wscl.common.AppVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's update check at the app's start, against the replacement cloud server. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateOfferTest {

    private CloudServer server;

    @Before
    public void startTheApp() throws Exception {
        PhoneHost.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("transfer.cloud.url");
    }

    /**
     * The server answers with this build number, the APK link and the text "faster". Passing one
     * above the app's own version code makes the reply an update.
     */
    private void serve(int buildNo) throws Exception {
        server = new CloudServer(buildNo, "http://127.0.0.1/new.apk", "faster");
        System.setProperty("transfer.cloud.url", "http://127.0.0.1:" + server.start(0));
    }

    /** Opens the home screen as the launcher does, and lets its update and image-ad checks end. */
    private ChooseActivity openHome() throws Exception {
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // The wait is skipped when server is null, as in the server-down test, and is capped at
        // ten seconds.
        while (server != null && server.received("getUpdatesV2").size() < 2 && System.currentTimeMillis() < end) {
            run(20);
        }
        // the replies, or the failures, reach the main thread
        run(1500);
        return home;
    }

    /**
     * Alternates a real 20 ms sleep, for the app's worker threads, with 20 ms of main-looper time,
     * for what they post back. For example, run(1500) makes about 75 rounds.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so assertNull(shown()) still passes after a dialog
        // was closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void homeScreenOffersANewerBuild() throws Exception {
        serve(AppVersion.getVersionCode() + 1);
        openHome();
        Dialog offer = shown();
        assertEquals("faster", ((TextView) offer.findViewById(R.id.dailog_word)).getText().toString());
    }

    /** A forced update can't be dismissed: it offers Update or Exit, and Update leads to the download. */
    @Test
    public void forcedUpdateLeadsToTheDownload() throws Exception {
        serve(AppVersion.getVersionCode() + 1);
        // Set before openHome, so the server's reply already marks the update as forced.
        server.forcedUpdate = true;
        ChooseActivity home = openHome();
        Dialog offer = shown();
        // On a forced update, the cancel button must carry the exit string.
        assertEquals(home.getString(R.string.soft_update_exit),
                ((TextView) offer.findViewById(R.id.btnCancel)).getText().toString());
        offer.findViewById(R.id.btnOK).performClick();
        // The download screen's intent is read from the application's started activities. It must
        // carry the server's APK link under force_update_url.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/new.apk", next.getStringExtra("force_update_url"));
    }

    @Test
    public void serverDownEndsTheCheckQuietly() throws Exception {
        serve(AppVersion.getVersionCode() + 1);
        // Stopped right after serve, so the property still points at a port with nothing
        // listening. Nulling server makes openHome skip its wait and tearDown skip stop.
        server.stop();
        server = null;
        ChooseActivity home = openHome();
        // A quiet end means no dialog, no toast, and the home screen is not finishing.
        assertNull(shown());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
    }
}
