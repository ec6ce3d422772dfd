// Stand-in for the cloud server the app asks for updates and cloud commands and reports usage
// to (the real one can't be had). It speaks the app's own protocol with the app's own classes:
// an HTTP POST whose body is an encrypted WUP packet (EncryptTool, com.b.a.a.e_2), answered the
// same way with the reply under "cmdinfo".
//   - getUpdatesV2 (and any other command request): for the update client ids (4 release,
//     7 debug) an update offer (optional, or forced with -forced) when the asking build number
//     is lower than the server's, else "default.no.update"; for other client ids the commands
//     the server holds for them, valid for a day from when they were held.
//   - reportChannelInfo, reportSoftUsageInfo_V001, uploadLog: recorded.
// Start: java -Djava.library.path=<folder of libtccsync> -cp <app classes and android-all>
//   com.tencent.transfer.cloudserver.CloudServer PORT BUILDNO [URL [FEATURE]] [-forced]
//   [-ad PICTURE_URL LINK_URL]   (-ad holds an image ad for the More screen: client id 11, cmd 302)
// then run the app with -Dtransfer.cloud.url=http://127.0.0.1:PORT
package com.tencent.transfer.cloudserver;

import BELNONOR.ClientVersionInfo;
import BELNONOR.CloudCmd;
import BELNONOR.CloudInfo;
import BELNONOR.CloudTips;
import BELNONOR.ImageAds;
import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.ServerCmdInfo;
import BELNONOR.SoftUpdateInfo;
import BELNONOR.UserInfo;

import android.content.ContextWrapper;

import com.b.a.a.d_2;
import com.b.a.a.e_2;
import com.b.b.a.g;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.EncryptTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudServer implements HttpHandler {

    public static final String REPORT_CHANNEL = "reportChannelInfo";
    public static final String REPORT_SOFT_USE = "reportSoftUsageInfo_V001";
    public static final String REPORT_LOG = "uploadLog";

    private static final List<Integer> UPDATE_CLIENT_IDS = Arrays.asList(4, 7);
    private static final int CMD_SOFT_UPDATE = 200;

    private final int latestBuildNo;
    private final String updateUrl;
    private final String newFeature;
    private final Map<Integer, CloudInfo> held = new HashMap<Integer, CloudInfo>();
    /** Whether the update offer is forced (tips type 1) rather than optional (type 2). */
    public boolean forcedUpdate;
    private final List<e_2> received = new ArrayList<e_2>();
    private HttpServer http;

    public CloudServer(int latestBuildNo, String updateUrl, String newFeature) {
        this.latestBuildNo = latestBuildNo;
        this.updateUrl = updateUrl;
        this.newFeature = newFeature;
    }

    /**
     * Holds a command for a client id; its parameter is sent as a WUP attribute "cloudcmd". The
     * client id's commands stay valid for a day from the first one held, the same at each fetch.
     */
    public synchronized void hold(int clientId, int cmdId, g param) {
        CloudInfo info = held.get(clientId);
        if (info == null) {
            info = new CloudInfo();
            info.time.validEndTime = System.currentTimeMillis() / 1000L + 24 * 3600;
            held.put(clientId, info);
        }
        info.cloudcmds.add(cloudCmd(cmdId, param));
    }

    private static CloudCmd cloudCmd(int cmdId, g param) {
        d_2 attrs = new d_2();
        attrs.a("UTF-8");
        attrs.a("cloudcmd", param);
        CloudCmd cmd = new CloudCmd();
        cmd.cmdid = cmdId;
        cmd.param = attrs.a();
        return cmd;
    }

    /** Listens on the loopback address; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The packets received for a command, decoded. */
    public synchronized List<e_2> received(String func) {
        List<e_2> result = new ArrayList<e_2>();
        for (e_2 packet : received) {
            if (func.equals(packet.getFuncName())) {
                result.add(packet);
            }
        }
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            e_2 request = new e_2();
            request.a("UTF-8");
            request.a(EncryptTool.decrypt2(readAll(exchange.getRequestBody())));
            reply = EncryptTool.encrypt(answer(request).a());
        } catch (RuntimeException e) {
            System.err.println("CloudServer: bad request: " + e);
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private synchronized e_2 answer(e_2 request) {
        String func = request.getFuncName();
        ServerCmdInfo cmdinfo = new ServerCmdInfo();
        received.add(request);
        if (REPORT_CHANNEL.equals(func) || REPORT_SOFT_USE.equals(func) || REPORT_LOG.equals(func)) {
            System.out.println("CloudServer: " + func + " " + describe(request));
        } else {
            UserInfo user = (UserInfo) request.b("userinfo", new UserInfo());
            ArrayList<ClientVersionInfo> sample = new ArrayList<ClientVersionInfo>();
            sample.add(new ClientVersionInfo());
            ArrayList clients = (ArrayList) request.b("vecclient", sample);
            for (Object client : clients == null ? new ArrayList() : clients) {
                int id = ((ClientVersionInfo) client).id;
                cmdinfo.cloudinfos.add(UPDATE_CLIENT_IDS.contains(id)
                        ? updateInfo(user == null ? 0 : user.buildno) : heldInfo(id));
            }
        }
        e_2 reply = new e_2();
        reply.a("UTF-8");
        reply.a(1);
        reply.c(request.getServantName());
        reply.d(func);
        reply.a("cmdinfo", cmdinfo);
        return reply;
    }

    private CloudInfo updateInfo(int buildNo) {
        CloudInfo info = new CloudInfo();
        if (buildNo >= latestBuildNo) {
            info.base.tipsid = "default.no.update";
            return info;
        }
        SoftUpdateInfo update = new SoftUpdateInfo();
        update.url = updateUrl;
        update.newfeature = newFeature;
        info.cloudcmds.add(cloudCmd(CMD_SOFT_UPDATE, update));
        info.tips = new CloudTips();
        info.tips.atype = forcedUpdate ? 1 : 2;
        info.tips.title = "build " + latestBuildNo;
        info.tips.msg = newFeature;
        return info;
    }

    private CloudInfo heldInfo(int clientId) {
        CloudInfo info = held.get(clientId);
        return info != null ? info : new CloudInfo();
    }

    private static String describe(e_2 request) {
        if (REPORT_CHANNEL.equals(request.getFuncName())) {
            return "channel " + request.b("channelinfo", "");
        } else if (REPORT_LOG.equals(request.getFuncName())) {
            return "log " + request.b("name", "");
        }
        StringBuilder sb = new StringBuilder();
        Object key = request.b("suikey", new MAP_SUIKey());
        if (key != null) {
            ((MAP_SUIKey) key).display(sb, 0);
        }
        Object list = request.b("suilist", new MAP_SUI_DETAIL());
        if (list != null) {
            ((MAP_SUI_DETAIL) list).display(sb, 0);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        // Outside the app there is no Context; the native cipher's loader only asks it for a
        // cache folder, and then falls back to java.library.path.
        AppContextHolder.context = new ContextWrapper(null) {
            @Override
            public File getCacheDir() {
                return new File(System.getProperty("java.io.tmpdir"));
            }
        };
        List<String> plain = new ArrayList<String>();
        boolean forced = false;
        String[] ad = null;
        for (int i = 0; i < args.length; i++) {
            if ("-forced".equals(args[i])) {
                forced = true;
            } else if ("-ad".equals(args[i])) {
                ad = new String[] {args[++i], args[++i]};
            } else {
                plain.add(args[i]);
            }
        }
        int port = Integer.parseInt(plain.get(0));
        int buildNo = Integer.parseInt(plain.get(1));
        String url = plain.size() > 2 ? plain.get(2) : "http://127.0.0.1:" + port + "/transfer.apk";
        String feature = plain.size() > 3 ? plain.get(3) : "build " + buildNo;
        CloudServer server = new CloudServer(buildNo, url, feature);
        server.forcedUpdate = forced;
        if (ad != null) {
            // shown on the More screen from a minute before it was held (client id 11, cmd 302)
            int now = (int) (System.currentTimeMillis() / 1000L);
            server.hold(11, 302, new ImageAds(ad[0], ad[1], 1, now - 60, "ad"));
        }
        port = server.start(port);
        System.out.println("CloudServer listening on 127.0.0.1:" + port);
    }
}
