/*
 * Tests the background manager taken from WsServiceContext. The first test attaches the manager,
 * points the HTTP client it hands out for 8198 at a local HttpServer, and sends a receiver-exit
 * request. It waits until the callback reports a result, then checks that the body the server
 * received decrypts with EncryptTool's key. The second test disconnects and reconnects a service
 * connection by hand and checks that an existing client is given the new service's messenger. Each
 * test stops the manager at its end.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.sun.net.httpserver.HttpServer;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.httpclient.HttpClientCallback;
import com.tencent.transfer.httpclient.HttpClientRequester;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.wsframework.access.WsServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import protocol.ReceiverExitRequest;
import protocol.ReceiverInfoResponse;
import protocol.SendAskResponse;

@RunWith(RobolectricTestRunner.class)
public class BackgroundBusTest {

    @Test
    public void requestReachesTheBackgroundServerAndTheReplyComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneHost.install(app);
        final AtomicReference<byte[]> posted = new AtomicReference<>();
        // Port 0 lets the system pick a free port. The handler keeps the posted body and answers
        // 200 with no response body.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            posted.set(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        try {
            BackgroundManager manager = (BackgroundManager) WsServiceContext.getService("WsBackground");
            final AtomicReference<Boolean> connected = new AtomicReference<>();
            manager.attach(app, connected::set);
            // Idles the looper so the bind result reaches the callback before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(connected.get());

            HttpClientRequester client = (HttpClientRequester) manager.getClient(8198);
            final AtomicReference<Boolean> exitResult = new AtomicReference<>();
            client.setUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/");
            client.setListener(new HttpClientCallback() {
                public void onReceiverInfo(boolean result, ReceiverInfoResponse resp) {}
                public void onReceiverExit(boolean result) { exitResult.set(result); }
                public void onSendAsk(boolean result, SendAskResponse resp) {}
                public void onAcceptState(boolean result) {}
                public void onCloseAp(boolean result, ReceiverExitRequest resp) {}
            });
            client.requestReceiverExit("old phone", "device-1");

            // Idles the main looper and sleeps 20 ms per pass, for up to 10 seconds, until
            // onReceiverExit stores a result.
            long end = System.currentTimeMillis() + 10000;
            while (exitResult.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(exitResult.get());
            // The posted body must decrypt with the key, which shows the request went out
            // encrypted.
            assertNotNull(EncryptTool.decryptWithKey(posted.get(), EncryptTool.getKey()));
            manager.stop();
        } finally {
            // Stops the HTTP server even when an assertion above has failed.
            http.stop(0);
        }
    }

    /** Once the service is lost and bound again, a client is registered with the new service. */
    @Test
    public void clientsAreRegisteredWithTheServiceThatReplacesALostOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneHost.install(app);
        WsBackgroundManager manager = (WsBackgroundManager) WsServiceContext.getService("WsBackground");
        manager.attach(app, connected -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // The client is created before the disconnect, so the reconnect has to hand it the new
        // messenger.
        manager.getClient(8198);
        // A second connection for the same manager, driven by hand: a disconnect, then a connect
        // to a Messenger on the main looper.
        ManagerServiceConnection connection = new ManagerServiceConnection(manager);
        connection.onServiceDisconnected(null);
        Messenger restarted = new Messenger(new Handler(Looper.getMainLooper()));
        connection.onServiceConnected(null, restarted.getBinder());
        assertEquals(restarted, manager.getClient(8198).serviceMessenger);
        manager.stop();
    }
}
