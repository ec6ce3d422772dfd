/*
 * Runs the QR exchange between two phones inside one Robolectric JVM, with PhoneHost shadows for
 * Wi-Fi, camera and surface. The sender test decodes the code image on the QR screen and splits
 * its payload into fields. The receiver tests drive the scanner or the search and watch the
 * configured Wi-Fi networks for the sender's hotspot. startTheApp initialises and attaches the
 * background logic, then saves the device name that the expected hotspot SSID is built from. Two
 * tests put a hotspot on the air through the phone.air property, which radioOff clears after every
 * test.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.tool.HexCodec;
import com.tencent.wscl.crypto.ByteCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The QR way between the phones: the old phone shows its hotspot as a code, the new one scans it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PhoneHost.Wifi.class, PhoneHost.Camera.class, PhoneHost.Surface.class})
public class QrCodeScreensTest {

    private Application app;
    private String hotspotSsid;

    @Before
    public void startTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneHost.install(app);
        LogicFactory.getBackgroundServiceLogic().initForSdk(app, true);
        // Attaching and then idling the main looper lets the posted setup run before the custom
        // name is saved.
        LogicFactory.getBackgroundServiceLogic().attachBackground(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        LogicFactory.getBackgroundServiceLogic().saveCustomName("old phone");
        // The expected SSID is the fixed prefix plus the ByteCodec form of the saved name, so a
        // change to either breaks every hotspot check.
        hotspotSsid = "tCTf1-" + ByteCodec.encode("old phone".getBytes("UTF-8"));
    }

    /** Reads the code the screen shows, as a camera would. */
    private static Result scan(ResourcePackActivity screen) throws Exception {
        ImageView image = screen.findViewById(R.id.two_dimensional_image);
        // The code view must hold a BitmapDrawable. Its ARGB pixels go through ZXing's luminance
        // source and hybrid binarizer to the QR reader.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    }

    /** The old phone's hotspot is heard on the shared radio (the host's -Dphone.air), until the test ends. */
    private void oldPhoneOnTheAir() throws java.io.IOException {
        // Each call makes a new temp directory holding one file, 1.ap, whose content is the
        // hotspot SSID in UTF-8.
        java.io.File air = java.nio.file.Files.createTempDirectory("air").toFile();
        java.nio.file.Files.write(new java.io.File(air, "1.ap").toPath(), hotspotSsid.getBytes("UTF-8"));
        System.setProperty("phone.air", air.getPath());
    }

    @After
    public void radioOff() {
        System.clearProperty("phone.air");
    }

    /** The scan button, then the scanner's button: the scanner is open. */
    private static CodeCaptureActivity openTheScanner(PrepareActivity prepare) {
        // Two hops: the scan button starts an intermediate screen, and that screen's button starts
        // the scanner. Each screen is built from the intent its predecessor started.
        prepare.findViewById(R.id.prepare_scan_button).performClick();
        BeforeResourcePackActivity before = Robolectric.buildActivity(BeforeResourcePackActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        before.findViewById(R.id.before_resource_pack_button).performClick();
        return Robolectric.buildActivity(CodeCaptureActivity.class,
                shadowOf(before).getNextStartedActivity()).setup().get();
    }

    private boolean joinedTheHotspot() {
        // WifiManager keeps SSIDs wrapped in double quotes, so the plain name is quoted before
        // comparing.
        for (WifiConfiguration network : ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks()) {
            if (("\"" + hotspotSsid + "\"").equals(network.SSID)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void waitingScreenShowsTheHotspotAndPortAsQrCode() throws Exception {
        // The waiting screen is opened with only the total size and time extras.
        Intent fromPack = new Intent(app, ShiftActivity.class)
                .putExtra("INTENT_EXTRA_TOTAL_SIZE", "2MB").putExtra("INTENT_EXTRA_TOTAL_TIME", "1min");
        ShiftActivity waiting = Robolectric.buildActivity(ShiftActivity.class, fromPack).setup().get();
        waiting.findViewById(R.id.shift_qr_button).performClick();
        Intent next = shadowOf(waiting).getNextStartedActivity();
        ResourcePackActivity qrScreen = Robolectric.buildActivity(ResourcePackActivity.class, next).setup().get();

        String text = scan(qrScreen).getText();
        // The payload after the first '?' is hex-decoded to text and split on '|'. Field 0 must be
        // the encoded name without its prefix, and field 3 the port 8088.
        String[] fields = new HexCodec().decodeToString(text.substring(text.indexOf('?') + 1).getBytes("UTF-8")).split("\\|");
        assertEquals(hotspotSsid, "tCTf1-" + fields[0]);
        assertEquals("8088", fields[3]);
    }

    @Test
    public void scannedCodeJoinsTheSendersHotspot() throws Exception {
        // Opens the QR screen directly, with the SSID and port extras the sender test saw in the
        // code.
        Intent shown = new Intent(app, ResourcePackActivity.class)
                .putExtra("INTENT_EXTRA_SSID", ByteCodec.encode("old phone".getBytes("UTF-8")))
                .putExtra("INTENT_EXTRA_HTTPSERVER_PORT", "8088")
                .putExtra("INTENT_EXTRA_TOTAL_SIZE", "2MB").putExtra("INTENT_EXTRA_TOTAL_TIME", "1min");
        ResourcePackActivity qrScreen = Robolectric.buildActivity(ResourcePackActivity.class, shown).setup().get();
        // the camera is held to the old phone's screen: the code where that screen shows it, on white
        ImageView codeView = qrScreen.findViewById(R.id.two_dimensional_image);
        Bitmap code = ((BitmapDrawable) codeView.getDrawable()).getBitmap();
        // The picture has the decor view's size and is white everywhere except the code's
        // rectangle at its window position, so the scanner must find the code within the whole
        // frame.
        View screen = qrScreen.getWindow().getDecorView();
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(screen.getWidth(), screen.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] at = new int[2];
        codeView.getLocationInWindow(at);
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                // A pixel is inside the code when it lies in the half-open box from at to at plus
                // the bitmap size. For example, at (100, 200) with a 300-pixel code covers x from
                // 100 through 399.
                boolean inCode = x >= at[0] && y >= at[1] && x < at[0] + code.getWidth() && y < at[1] + code.getHeight();
                picture.setRGB(x, y, inCode ? code.getPixel(x - at[0], y - at[1]) : 0xffffff);
            }
        }

        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
        CodeCaptureActivity capture = openTheScanner(prepare);
        // The surface is created on the scanner's decor view before the camera is given the
        // picture.
        PhoneHost.Surface.create(capture.getWindow().getDecorView());
        PhoneHost.Camera.show(picture);
        // The decode and the join run on the app's own threads.
        boolean joined = false;
        // Each round idles the main looper so results posted from those threads run, then checks
        // the configured networks, for up to ten seconds.
        for (long end = System.currentTimeMillis() + 10000; !joined && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            joined = joinedTheHotspot();
        }
        assertTrue(joined);
    }

    /** Scanning drops the search's pending join to the one phone it heard: nothing joins under the scanner. */
    @Test
    public void scanningWhileTheSearchHeardAPhoneJoinsNothing() throws Exception {
        oldPhoneOnTheAir();
        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
        // Fifteen steps of one second of looper time each. The scan tap at step 3 comes after the
        // search has had three seconds to hear the hotspot.
        for (int second = 0; second < 15; second++) {
            if (second == 3) {
                prepare.findViewById(R.id.prepare_scan_button).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // No configured network at all, so the phone the search heard was not joined either.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().isEmpty());
    }

    /** Back from the scanner (which took the search's observer), Search again hears the old phone and joins it. */
    @Test
    public void searchAgainAfterTheScannerJoinsThePhoneItHears() throws Exception {
        oldPhoneOnTheAir();
        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
        CodeCaptureActivity capture = openTheScanner(prepare);
        // Back closes the scanner. Search again then has up to twenty one-second steps to join the
        // phone it hears.
        capture.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        prepare.findViewById(R.id.resreach_button).performClick();
        boolean joined = false;
        for (int second = 0; !joined && second < 20; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(50);
            joined = joinedTheHotspot();
        }
        assertTrue(joined);
    }
}
