package com.tencent.transfer.sdk.clientshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.b.b.a.g;
import com.sun.net.httpserver.HttpServer;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.httpserver.HttpPackageUtil;
import com.tencent.transfer.sdk.access.LogicFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import protocol.HttpPacket;

/**
 * Test helper: starts this phone's app part as the application does (PhoneHost plays the system),
 * and plays the other phone's control server and requests in the app's wire format.
 */
final class PeerPhone {

    /** Builds the reply body to one request of the other phone, or null for an empty body. */
    interface Answer {
        g reply(HttpPacket request);
    }

    private PeerPhone() {
    }

    static void startApp(Application app) throws Exception {
        PhoneHost.install(app);
        LogicFactory.getBackgroundServiceLogic().initForSdk(app, true);
        LogicFactory.getBackgroundServiceLogic().attachBackground(app, null);
        // Attached once the binding is delivered; the app's logic objects are made after that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other phone's control server on host:8088; each request is recorded by type. */
    static HttpServer serve(String host, final Map<Integer, HttpPacket> got, final Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, 8088), 0);
        server.createContext("/", exchange -> {
            HttpPacket request = new HttpPacket();
            HttpPackageUtil.unpackMessage(exchange.getRequestBody().readAllBytes(), request);
            got.put(request.type, request);
            g reply = answer.reply(request);
            byte[] body = HttpPackageUtil.packMessage(new HttpPacket(HttpPackageUtil.getHeader(), request.type + 1,
                    reply == null ? new byte[0] : reply.toByteArray()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Sends one request to the control server on host:8088 and reads the reply into reply. */
    static <T extends g> T post(String host, int type, g message, T reply) throws IOException {
        byte[] body = HttpPackageUtil.packMessage(new HttpPacket(HttpPackageUtil.getHeader(), type, message.toByteArray()));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host + ":8088/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // Not kept alive: a later test in this JVM must not reach this server through the pool.
        conn.setRequestProperty("Connection", "close");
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

    static <T extends g> T body(HttpPacket packet, T message) {
        HttpPackageUtil.parseBody(packet.body, message);
        return message;
    }

    static boolean canConnect(String host, int port) {
        try (Socket socket = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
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
