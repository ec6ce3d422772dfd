/*
 * Runs the client's cloud interactions against a local CloudServer. Each test starts the server on
 * a free port and points the client at it through the transfer.cloud.url system property. It then
 * makes a request and polls, running the main looper between short sleeps, until a callback
 * answers or the server has recorded a report, for up to ten seconds. tearDown stops the server
 * and clears the property so that one test's server is not seen by the next.
 */
package com.tencent.transfer.apps.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BELNONOR.ImageAds;

import com.b.a.a.e_2;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.interact.ImageAdResult;
import com.tencent.transfer.cloudserver.CloudServer;
import com.tencent.transfer.tool.ReleaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudInteractTest {

    private CloudServer server;

    /** Collects what an interaction hands back on the main looper. */
    static class Result implements InteractCallback {
        Object result;
        boolean failed;
        boolean paramError;

        @Override
        public void onParamError() {
            paramError = true;
        }

        @Override
        public void onResult(Object result) {
            this.result = result;
        }

        @Override
        public void onFail() {
            failed = true;
        }

        /**
         * The loop ends as soon as any of the three outcomes is set. After ten seconds it returns
         * with none set, so the caller then sees a null result.
         */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && !failed && !paramError && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() {
        // The config swaps in a plain Application, so the holder the client code reads is filled
        // here instead.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("transfer.cloud.url");
    }

    private void startServer(int buildNo) throws Exception {
        server = new CloudServer(buildNo, "http://127.0.0.1/new.apk", "faster");
        // Port 0 lets the system pick a free port; the port returned is the one written into the
        // property.
        int port = server.start(0);
        System.setProperty("transfer.cloud.url", "http://127.0.0.1:" + port);
    }

    @Test
    public void heldImageAdCommandReachesTheClient() throws Exception {
        startServer(0);
        // The ad held before the request is what the client is expected to get back, field for
        // field.
        server.hold(11, 302, new ImageAds("http://127.0.0.1/ad.png", "http://127.0.0.1/ad", 1, 1700000000, "ad"));
        Result cb = new Result();
        new ImageAdInteract().requestImageAds(cb);
        ImageAdResult ad = (ImageAdResult) cb.await().result;
        assertEquals("http://127.0.0.1/ad.png", ad.getImageUrl());
        assertEquals("http://127.0.0.1/ad", ad.getLinkUrl());
        assertEquals(1700000000, ad.getShowTime());
        // The end of validity, in seconds, must lie after the current time in seconds.
        assertTrue(ad.getValidEndTime() > System.currentTimeMillis() / 1000);
    }

    @Test
    public void channelReportIsRecorded() throws Exception {
        startServer(0);
        new ChannelInfoReporter().reportChannelInfo();
        List<e_2> got = awaitReports(CloudServer.REPORT_CHANNEL);
        // Only the first recorded channel report is checked; its channelinfo must be the channel
        // id as text.
        assertEquals(String.valueOf(ReleaseConfig.getChannelId()), got.get(0).b("channelinfo", ""));
    }

    /**
     * Polls the same way as Result.await. After ten seconds it returns the list even if it is
     * still empty.
     */
    private List<e_2> awaitReports(String func) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.received(func).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return server.received(func);
    }
}
