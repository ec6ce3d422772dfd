/*
 * Runs ApkDownloader against a local HTTP server serving a 50,000-byte body, with external storage
 * shown as mounted and with free blocks through Robolectric shadows. The listener records each
 * status change and the last progress value. A successful download must report the full size,
 * store the exact bytes at the path SoftwareUtil.getApkPath gives, and add one status. A request
 * for a path the server does not serve must return false and add the failed status.
 */
package com.tencent.transfer.services.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDownloaderTest {

    @Test
    public void downloadsWithProgressAndReportsEachEnd() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage directory reports 100,000 blocks with 50,000 free and 50,000 available, so
        // it reads as having free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        final byte[] apk = new byte[50_000];
        // One nonzero byte makes a zero-filled file distinguishable from the served content.
        apk[7] = 42;
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The response declares a length equal to the body size; try-with-resources closes the
            // body, which ends the exchange.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        final List<Integer> statuses = new ArrayList<Integer>();
        final long[] progress = new long[1];
        ApkDownloader downloader = new ApkDownloader(new DownloadListener() {
            public void onStart() {
            }

            public void onFinish(Bundle result) {
            }

            public void onStatusChanged(int status) {
                statuses.add(status);
            }

            public void onProgress(long bytes) {
                progress[0] = bytes;
            }
        });
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The second argument is the size in whole kilobytes: 50,000 / 1024 = 48 with integer
            // division.
            assertEquals(true, downloader.download(url, apk.length / 1024, connection));
            // The last progress value is the full 50,000 bytes, the same as getDownloadSize.
            assertEquals(apk.length, progress[0]);
            assertEquals(apk.length, downloader.getDownloadSize());
            assertArrayEquals(apk, Files.readAllBytes(new File(SoftwareUtil.getApkPath("com.tencent.qqpim")).toPath()));

            // A missing file ends as failed (2), and nothing more is written.
            new File(SoftwareUtil.getApkPath("com.tencent.qqpim")).delete();
            String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/none.apk";
            // The server has no context for /none.apk, so it answers 404 and download returns
            // false.
            assertFalse(downloader.download(missing, 1, (HttpURLConnection) new URL(missing).openConnection()));
            // The successful download added only status 1, and the failed one only 2.
            assertEquals("[1, 2]", statuses.toString());
        } finally {
            // Stopping with delay 0 frees the port even when an assertion has failed.
            server.stop(0);
        }
    }
}
