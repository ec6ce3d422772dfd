package com.tencent.transfer.sdk.clientshift;

import static com.tencent.transfer.sdk.clientshift.PeerPhone.body;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.canConnect;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.idleFor;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.post;
import static com.tencent.transfer.sdk.clientshift.PeerPhone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.background.connect.server.ConnectServerListener;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.connect.ConnectServerLogic;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protocol.AcceptStateRequest;
import protocol.CloseApRequest;
import protocol.HttpPacket;
import protocol.ReceiverDeviceInfo;
import protocol.ReceiverExitRequest;
import protocol.ReceiverInfoRequest;
import protocol.ReceiverInfoResponse;
import protocol.SendAskRequest;
import protocol.SendAskResponse;
import protocol.SendRequestItem;

/**
 * The old phone's side as the app runs it, on 127.0.0.1, against a new phone played by the test on
 * 127.0.0.2 (its transfer socket is the app's ConnectServerLogic). PhoneHost plays the device's
 * hotspot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PhoneHost.Wifi.class)
public class SenderHandshakeTest {

    /**
     * Synchronized because observer callbacks and the fake server's handler threads write these
     * maps while waitFor reads them on the test thread.
     */
    private final Map<Integer, Object> senderMessages = Collections.synchronizedMap(new HashMap<Integer, Object>());
    private final Map<Integer, HttpPacket> receiverGot = Collections.synchronizedMap(new HashMap<Integer, HttpPacket>());
    private HttpServer receiverHttp;

    @After
    public void tearDown() {
        if (receiverHttp != null) {
            receiverHttp.stop(0);
        }
        // Cleared so the pinned sender address does not carry into later tests.
        System.clearProperty("transfer.wifi.ip");
    }

    @Test
    public void receiversAreListedOrTurnedAwayAcceptedConnectedAndClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("transfer.wifi.ip", "127.0.0.1");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        PeerPhone.startApp(app);
        LogicFactory.getBackgroundServiceLogic().saveCustomName("old phone");
        // The fake receiver answers a type 5 offer with SendAskResponse(true), a type 9 close with
        // a ReceiverExitRequest, and anything else with an empty body.
        receiverHttp = PeerPhone.serve("127.0.0.2", receiverGot, request -> request.type == 5 ? new SendAskResponse(true)
                : request.type == 9 ? new ReceiverExitRequest("new phone", "") : null);

        ClientShiftLogic sender = ClientShiftLogic.getInstance(app);
        sender.setObserver(msg -> senderMessages.put(msg.what, msg.obj));
        sender.openAP();
        // The device reports the hotspot up; then the control server listens.
        waitFor(() -> senderMessages.containsKey(1017) && canConnect("127.0.0.1", 8088));

        // The receiver introduces itself and lands in the sender's list.
        ReceiverInfoResponse hello = post("127.0.0.1", 1, new ReceiverInfoRequest("new phone", "127.0.0.2", 8088,
                new ReceiverDeviceInfo("device-2", 512), 1), new ReceiverInfoResponse());
        // The first receiver is taken, and the reply names the sender by its encoded user name.
        assertFalse(hello.rejected);
        assertEquals(AccountNameStore.getEncodedUserName(), hello.name);
        waitFor(() -> senderMessages.containsKey(1001));
        // The listed entry takes its available space from the device info (512) and its type from
        // the request's last argument (1).
        ReceiverInfo listed = (ReceiverInfo) sender.getReceivers().get(0);
        assertEquals("new phone", listed.devName);
        assertEquals(512, listed.availableSpaceInM);
        assertEquals(1, listed.type);

        // Past three receivers the sender turns a new one away (reason 1) and reports it.
        for (String name : new String[] {"phone 3", "phone 4"}) {
            assertFalse(post("127.0.0.1", 1, new ReceiverInfoRequest(name, "127.0.0.2", 8088,
                    new ReceiverDeviceInfo(name, 1), 0), new ReceiverInfoResponse()).rejected);
        }
        waitFor(() -> sender.getReceivers().size() == 3);
        // A fourth receiver must be rejected with type 1, have its name reported in message 1014,
        // and leave the list at three.
        ReceiverInfoResponse turnedAway = post("127.0.0.1", 1, new ReceiverInfoRequest("phone 5", "127.0.0.2", 8088,
                new ReceiverDeviceInfo("phone 5", 1), 0), new ReceiverInfoResponse());
        assertTrue(turnedAway.rejected);
        assertEquals(1, turnedAway.type);
        waitFor(() -> "phone 5".equals(senderMessages.get(1014)));
        assertEquals(3, sender.getReceivers().size());

        // The sender asks to send; the receiver gets the offer.
        List<SendRequestData> offer = new ArrayList<SendRequestData>();
        offer.add(new SendRequestData(1, 3, 10, "contacts"));
        sender.senderAskToSend(new SendRequestArgs("new phone", offer));
        waitFor(() -> senderMessages.containsKey(1005));
        // Message 1005 must carry TRUE, matching the fake receiver's SendAskResponse(true).
        assertEquals(Boolean.TRUE, senderMessages.get(1005));
        SendAskRequest ask = body(receiverGot.get(5), new SendAskRequest());
        assertEquals(AccountNameStore.getEncodedUserName(), ask.senderName);
        SendRequestItem item = (SendRequestItem) ask.items.get(0);
        assertEquals(3, item.num);
        assertEquals("contacts", item.name);
        // The transfer key is generated by the sender, so only its presence is checked.
        assertFalse(ask.transferKey.isEmpty());

        // A refusal starts no connection.
        post("127.0.0.1", 7, new AcceptStateRequest(false, "127.0.0.2", 8124), null);
        // Gives the sender 300 ms to react to the refusal before checking that no connection is
        // under way.
        idleFor(300);
        assertFalse(sender.getStatus().isConnecting());

        // The receiver listens and accepts; the sender's socket connects to it.
        final boolean[] accepted = new boolean[1];
        ConnectServerLogic receiverSocket = new ConnectServerLogic((BackgroundManager) WsServiceContext.getService("WsBackground"));
        receiverSocket.setHandler(new ConnectServerListener() {
            public void onAccepted() { accepted[0] = true; }
            public void onError(int code, String message) { }
            public void onClose(String message) { }
        });
        receiverSocket.startServer();
        idleFor(300);
        post("127.0.0.1", 7, new AcceptStateRequest(true, "127.0.0.2", 8124), null);
        // Both are needed: the sender's message 1007 and the receiver socket's onAccepted
        // callback.
        waitFor(() -> senderMessages.containsKey(1007) && accepted[0]);

        // The sender exits: the receiver is told to close, the list empties, the server stops.
        sender.senderExit();
        waitFor(() -> senderMessages.containsKey(1009) && sender.getReceivers().isEmpty());
        // The type 9 close request sent to the receiver must carry the sender's encoded user name.
        assertEquals(AccountNameStore.getEncodedUserName(), body(receiverGot.get(9), new CloseApRequest()).deviceName);
        waitFor(() -> !canConnect("127.0.0.1", 8088));
        // The receiver socket is torn down so no listener outlives the test.
        receiverSocket.disconnect();
        receiverSocket.stopListening();
        idleFor(100);
    }
}
