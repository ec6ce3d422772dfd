package com.tencent.securedownload.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.securedownload.sdk.util2.Md5Util;
import com.tencent.wscl.common.EncryptTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

/**
 * Runs the shortcut download screen under Robolectric against a local HTTP server that serves a
 * 200,000-byte file. Each test writes an encrypted shortcut config naming the file's URL, size and
 * checksum, opens the activity with it, clicks download and then pumps the main looper. One test
 * expects an install intent for a file that passes the check, and the other expects no install and
 * a failure label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortCutActivityTest {

    private HttpServer server;
    private final byte[] apk = new byte[200_000];

    @Before
    public void serveApk() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // Byte i is the low 8 bits of i*31: i = 3 gives 93, and i = 9 gives 279 & 0xff = 23.
            // The test hashes this same array, so its digest matches what the server sends.
            apk[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which getAddress reads back for both the
        // property and the download URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("transfer.download.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("transfer.download.server");
    }

    private File shortcut(String md5, int size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        // The config is comma-separated key:value pairs. The URL points at this server's /app.apk,
        // and file_size and file_md5 carry the values the test chooses.
        String text = "shortcut_name:Demo,tittle:Demo app,content:A demo,button:Download,"
                + "url:http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk,app_name:demo.apk,"
                + "app_packagename:com.example.demo,file_size:" + size + ",file_md5:" + md5 + ",rule_id:7";
        File file = new File(app.getFilesDir(), "shortcut.cfg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(EncryptTool.encrypt(text.getBytes("UTF-8")));
        }
        return file;
    }

    private ShortCutActivity clickDownload(File config) throws Exception {
        Intent intent = new Intent().putExtra("packagename", "com.example.demo").putExtra("uri", config.getPath());
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        activity.downloadButton.performClick();
        // Polls up to 200 times at 10 ms, about 2 seconds, for the click to create the download
        // task. The loop ends quietly whether or not the task appears.
        for (int i = 0; i < 200 && activity.downloadTask == null; i++) {
            Thread.sleep(10);
        }
        return activity;
    }

    private static void settle() throws InterruptedException {
        // Alternates 100 sleeps of 20 ms with running the main looper's queued work, so results
        // that background threads post to the main thread get handled.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsChecksAndStartsTheInstall() throws Exception {
        String md5 = Md5Util.toHexString(MessageDigest.getInstance("MD5").digest(apk));
        ShortCutActivity activity = clickDownload(shortcut(md5, apk.length));
        settle();
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.length, new File(install.getData().getPath()).length());
        // The activity's progress entry for the package must end with a success value of 2.
        assertEquals(2, ((ActionResult) activity.progressStates.get("com.example.demo")).success);
    }

    @Test
    public void aFileThatFailsTheCheckIsNotInstalled() throws Exception {
        ShortCutActivity activity = clickDownload(shortcut("00000000000000000000000000000000", apk.length));
        settle();
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No activity may be started, and the button text must begin with the failure label.
        assertTrue(activity.downloadButton.getText().toString().startsWith("验证失败"));
    }
}
