package com.tencent.transfer.sdk.clientshift;

import static com.tencent.transfer.sdk.clientshift.PeerPhone.body;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.canConnect;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.post;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.wscl.crypto.ByteCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import protocol.AcceptStateRequest;
import protocol.CloseApRequest;
import protocol.HttpPacket;
import protocol.ReceiverInfoRequest;
import protocol.ReceiverInfoResponse;
import protocol.SendAskRequest;
import protocol.SendAskResponse;
import protocol.SendRequestItem;

/**
 * The new phone's side as the app runs it, on 127.0.0.3, against an old phone played by the test
 * on 127.0.0.1, its hotspot's gateway. The device is already joined to the old phone's hotspot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverHandshakeTest {

    /**
     * Both maps are synchronized: this one is written from observer callbacks and the next from
     * the HTTP server's handler threads, while waitFor reads them on the test thread.
     */
    private final Map<Integer, Object> receiverMessages = Collections.synchronizedMap(new HashMap<Integer, Object>());
    private final Map<Integer, HttpPacket> senderGot = Collections.synchronizedMap(new HashMap<Integer, HttpPacket>());
    private HttpServer senderHttp;

    @After
    public void tearDown() {
        if (senderHttp != null) {
            senderHttp.stop(0);
        }
        // Cleared so the pinned address does not carry into other tests in the same JVM.
        System.clearProperty("transfer.wifi.ip");
    }

    @Test
    public void receiverJoinsIsOfferedRefusesAcceptsAndIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("transfer.wifi.ip", "127.0.0.3");
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // The joined SSID is the "tCTf1-" prefix followed by the ByteCodec-encoded name, the same
        // plain name later passed to startAPConnection.
        shadowOf(joined).setSSID("tCTf1-" + ByteCodec.encode("old phone".getBytes("UTF-8")));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        PeerPhone.startApp(app);
        senderHttp = PeerPhone.serve("127.0.0.1", senderGot,
                request -> request.type == 1 ? new ReceiverInfoResponse("old phone", false, 4) : null);

        ServerShiftLogic receiver = ServerShiftLogic.getInstance(app);
        receiver.setObserver(msg -> receiverMessages.put(msg.what, msg.obj));
        receiver.clearStatus();
        receiver.startAPConnection("old phone", 1);

        // Joined: its info reaches the sender at the gateway address, which takes it.
        waitFor(() -> receiverMessages.containsKey(1010));
        // The fake server keeps the latest request of each type; type 1 holds the receiver's
        // introduction, which must carry its pinned address and port 8088.
        ReceiverInfoRequest hello = body(senderGot.get(1), new ReceiverInfoRequest());
        assertEquals(AccountNameStore.getEncodedUserName(), hello.deviceName);
        assertEquals("127.0.0.3", hello.ip);
        assertEquals(8088, hello.port);
        assertEquals(1, hello.type);

        // The sender's offer reaches the receiver's own control server.
        ArrayList<SendRequestItem> items = new ArrayList<SendRequestItem>();
        items.add(new SendRequestItem(3, 10, "contacts", 1));
        // The offer goes to the receiver's own control server as a type 5 request, and the reply
        // must not ask for user confirmation.
        assertFalse(post("127.0.0.3", 5, new SendAskRequest("old phone", items, "key-1"), new SendAskResponse()).needUserConfirm);
        waitFor(() -> receiverMessages.containsKey(1004));
        // The item's fields map over directly: from SendRequestItem(3, 10, "contacts", 1) the test
        // expects num 3, sizeInK 10, name "contacts" and type 1.
        SendRequestData offered = (SendRequestData) ((SendRequestArgs) receiverMessages.get(1004)).dataList.get(0);
        assertEquals(1, offered.type);
        assertEquals(3, offered.num);
        assertEquals(10, offered.sizeInK);
        assertEquals("contacts", offered.name);

        // A refusal is sent as such and opens no socket.
        receiver.receiverIsAccept(false);
        waitFor(() -> senderGot.containsKey(7));
        // Removed so that the next wait for type 7 can only be satisfied by the acceptance, not by
        // this refusal.
        assertFalse(body(senderGot.remove(7), new AcceptStateRequest()).accepted);
        assertFalse(receiver.getStatus().getFlagA());

        // An acceptance opens the transfer socket and tells the sender where it listens.
        receiver.receiverIsAccept(true);
        waitFor(() -> senderGot.containsKey(7));
        AcceptStateRequest accept = body(senderGot.get(7), new AcceptStateRequest());
        assertTrue(accept.accepted);
        assertEquals("127.0.0.3", accept.ip);
        // The acceptance must report port 8124, and canConnect then proves that a socket really
        // listens there.
        assertEquals(8124, accept.port);
        waitFor(() -> canConnect(accept.ip, accept.port));

        // The sender closes its hotspot: the receiver is told and stops its control server.
        post("127.0.0.3", 9, new CloseApRequest("old phone", "old phone"), null);
        waitFor(() -> receiverMessages.containsKey(1008));
        assertEquals("old phone", receiverMessages.get(1008));
        // Polled until the receiver's control server on 8088 no longer takes connections.
        waitFor(() -> !canConnect("127.0.0.3", 8088));
        receiver.releaseResources();
        // Idles the main looper briefly after the release, so queued work runs before the test
        // ends.
        PeerPhone.idleFor(100);
    }
}
