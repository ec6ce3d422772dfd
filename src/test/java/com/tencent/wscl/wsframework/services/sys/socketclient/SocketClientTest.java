/*
 * Runs SocketClient against the framework's socket server over loopback. The server listener puts
 * connection handles (code 4001) and received payloads (code 4005) into one queue. The client's
 * observer puts its events into a second queue. The first test sends a short packet and a
 * 20000-byte packet to the server, sends one packet back, and closes the connection from the
 * server side. The second test connects to a port nobody listens on and waits for event 3002.
 */
package com.tencent.wscl.wsframework.services.sys.socketclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.socketserver.ConnectionHandle;
import com.tencent.wscl.wsframework.services.sys.socketserver.Message2;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketEventListener;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketServerControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    /**
     * Binds port 0 to learn a free port and closes the socket at once, so the port is free at that
     * moment but not held for the test.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Waits up to 10 seconds in total for an event of the given type and drops other types on the
     * way. poll returns null on timeout, which fails the assertion with the type in its message.
     */
    private static SocketClientEvent await(BlockingQueue<SocketClientEvent> events, int type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        SocketClientEvent e;
        do {
            e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        } while (e != null && e.type != type);
        assertNotNull("no event " + type, e);
        return e;
    }

    @Test
    public void clientAndServerExchangeLengthPrefixedPackets() throws Exception {
        final BlockingQueue<Object> serverSide = new LinkedBlockingQueue<>();
        SocketServerControl server = (SocketServerControl) WsServiceContext.getService("WsSocketServerCenter");
        server.setListener(new SocketEventListener() {
            @Override
            public void addListener(Message2 message) {
                if (message.code == 4005) {
                    serverSide.add(message.data);
                }
            }

            @Override
            public void onEventFrom(Message2 message, ConnectionHandle handle) {
                if (message.code == 4001) {
                    serverSide.add(handle);
                }
            }
        });
        int port = freePort();
        server.startServer(port);
        try {
            SocketClient client = new SocketClient();
            BlockingQueue<SocketClientEvent> events = new LinkedBlockingQueue<>();
            client.addObserver(events::add);
            assertTrue(client.connect("127.0.0.1", port));
            await(events, 3001);
            // The handle is taken before any payload because the listener queues it on connection,
            // before any data is sent.
            ConnectionHandle handle = (ConnectionHandle) serverSide.poll(10, TimeUnit.SECONDS);

            // 20000 bytes with a marker in the last byte, so a packet that is cut short or
            // misjoined fails the array comparison.
            byte[] big = new byte[20000];
            big[19999] = 9;
            assertTrue(client.send("ping".getBytes()));
            assertTrue(client.send(big));
            assertArrayEquals("ping".getBytes(), (byte[]) serverSide.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(big, (byte[]) serverSide.poll(10, TimeUnit.SECONDS));

            assertTrue(server.sendData(handle, "pong".getBytes()));
            assertArrayEquals("pong".getBytes(), await(events, 3003).data);

            // The server closes this connection, and the client must then report event 4096 before
            // it disconnects.
            server.stopSocket(handle);
            await(events, 4096);
            client.disconnect();
        } finally {
            server.stopServer();
        }
    }

    @Test
    public void connectingToAClosedPortReportsFailure() throws Exception {
        SocketClient client = new SocketClient();
        BlockingQueue<SocketClientEvent> events = new LinkedBlockingQueue<>();
        client.addObserver(events::add);
        client.connect("127.0.0.1", freePort());
        assertEquals(3002, await(events, 3002).type);
    }
}
