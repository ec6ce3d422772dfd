package com.tencent.transfer.sdk.clientshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.b.b.a.g;
import com.sun.net.httpserver.HttpServer;
import com.tencent.transfer.httpserver.HttpPackageUtil;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.wscl.crypto.ByteCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import protocol.AcceptStateRequest;
import protocol.CloseApRequest;
import protocol.HttpPacket;
import protocol.ReceiverInfoRequest;
import protocol.ReceiverInfoResponse;
import protocol.SendAskRequest;
import protocol.SendAskResponse;
import protocol.SendRequestItem;

/**
 * The new phone's side, as the app runs it, against an old phone played by this test on
 * 127.0.0.1 (its control server and the requests it sends are the app's wire format). The test
 * also plays the device, already joined to the sender's hotspot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverHandshakeTest {

    private final Map<Integer, Object> receiverMessages = Collections.synchronizedMap(new HashMap<Integer, Object>());
    private final Map<Integer, g> senderGot = Collections.synchronizedMap(new HashMap<Integer, g>());
    private HttpServer senderHttp;

    @After
    public void tearDown() {
        if (senderHttp != null) {
            senderHttp.stop(0);
        }
        System.clearProperty("transfer.wifi.ip");
    }

    @Test
    public void receiverJoinsIsOfferedAcceptsAndIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("transfer.wifi.ip", "127.0.0.2");
        String ssid = "tCTf1-" + ByteCodec.encode("old phone".getBytes("UTF-8"));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        LogicFactory.getBackgroundServiceLogic().initForSdk(app, true);
        LogicFactory.getBackgroundServiceLogic().attachBackground(app, null);
        startSenderHttp();

        ServerShiftLogic receiver = ServerShiftLogic.getInstance(app);
        receiver.setObserver(msg -> receiverMessages.put(msg.what, msg.obj));
        receiver.clearStatus();
        receiver.startAPConnection("old phone", 1);

        // Joined: its info reaches the sender at the gateway address, which takes it.
        waitFor(() -> receiverMessages.containsKey(1010));
        ReceiverInfoRequest hello = (ReceiverInfoRequest) senderGot.get(1);
        assertEquals("127.0.0.2", hello.ip);
        assertEquals(8088, hello.port);
        assertEquals(1, hello.type);

        // The sender's offer reaches the receiver's own control server.
        ArrayList<SendRequestItem> items = new ArrayList<SendRequestItem>();
        items.add(new SendRequestItem(3, 10, "contacts", 1));
        SendAskResponse askReply = post(5, new SendAskRequest("old phone", items, "key-1"), new SendAskResponse());
        assertFalse(askReply.needUserConfirm);
        waitFor(() -> receiverMessages.containsKey(1004));
        SendRequestData offered = (SendRequestData) ((SendRequestArgs) receiverMessages.get(1004)).dataList.get(0);
        assertEquals(1, offered.type);
        assertEquals(3, offered.num);
        assertEquals(10, offered.sizeInK);
        assertEquals("contacts", offered.name);
        assertEquals("key-1", receiver.transferKeyValue);

        // A refusal is sent as such and opens no socket.
        receiver.receiverIsAccept(false);
        waitFor(() -> senderGot.containsKey(7));
        assertFalse(((AcceptStateRequest) senderGot.remove(7)).accepted);
        assertFalse(receiver.getStatus2().getFlagA());

        // An acceptance opens the transfer socket and tells the sender where it is.
        receiver.receiverIsAccept(true);
        waitFor(() -> senderGot.containsKey(7));
        AcceptStateRequest accept = (AcceptStateRequest) senderGot.get(7);
        assertTrue(accept.accepted);
        assertEquals("127.0.0.2", accept.ip);
        assertEquals(8124, accept.port);
        waitFor(() -> canConnect(accept.ip, accept.port));

        // The sender closes its hotspot: the receiver is told and stops its control server.
        post(9, new CloseApRequest("old phone", "old phone"), null);
        waitFor(() -> receiverMessages.containsKey(1008));
        assertEquals("old phone", receiverMessages.get(1008));
        waitFor(() -> !canConnect("127.0.0.2", 8088));
        receiver.releaseResources();
    }

    /** The old phone's control server: takes the receiver's info and its accept state. */
    private void startSenderHttp() throws IOException {
        senderHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
        senderHttp.createContext("/", exchange -> {
            HttpPacket request = new HttpPacket();
            HttpPackageUtil.unpackMessage(exchange.getRequestBody().readAllBytes(), request);
            g reply = null;
            if (request.type == 1) {
                senderGot.put(1, HttpPackageUtil.parseBody(request.body, new ReceiverInfoRequest()));
                reply = new ReceiverInfoResponse("old phone", false, 4);
            } else if (request.type == 7) {
                senderGot.put(7, HttpPackageUtil.parseBody(request.body, new AcceptStateRequest()));
            }
            byte[] body = HttpPackageUtil.packMessage(new HttpPacket(HttpPackageUtil.getHeader(), request.type + 1,
                    reply == null ? new byte[0] : reply.toByteArray()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        senderHttp.start();
    }

    /** Sends one request to the receiver's control server as the old phone does. */
    private static <T extends g> T post(int type, g message, T reply) throws IOException {
        byte[] body = HttpPackageUtil.packMessage(new HttpPacket(HttpPackageUtil.getHeader(), type, message.toByteArray()));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.2:8088/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        assertEquals(200, conn.getResponseCode());
        HttpPacket response = new HttpPacket();
        HttpPackageUtil.unpackMessage(conn.getInputStream().readAllBytes(), response);
        assertEquals(type + 1, response.type);
        if (reply != null) {
            HttpPackageUtil.parseBody(response.body, reply);
        }
        return reply;
    }

    private static boolean canConnect(String host, int port) {
        try (Socket socket = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
