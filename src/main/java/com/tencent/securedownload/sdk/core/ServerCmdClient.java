package com.tencent.securedownload.sdk.core;

import com.b.b.a.d_2;
import com.tencent.securedownload.sdk.network.HttpUtilBase;
import com.tencent.securedownload.sdk.util.DeviceUtil;
import com.tencent.wscl.common.PLog;

import java.util.concurrent.atomic.AtomicInteger;

import protocol.DownloadReportRequest;
import protocol.ServerRequest;

/**
 * Talks to the download server: reports a task's result, and sends the phone's status to get back
 * the apps the server has it download. The setting transfer.download.server (a system property)
 * points it at another server than the SDK's own.
 */
public class ServerCmdClient {

    static String serverUrl() {
        return System.getProperty("transfer.download.server", DeviceUtil.getServerUrl());
    }

    /** Sends the report; true when the server took it. */
    public boolean checkResult(DownloadReportRequest report) {
        return send(report.toByteArray()) != null;
    }

    /** Sends the status; returns the server's answer, or null when there is none. */
    public ServerRequest requestCommands(ServerRequest request) {
        byte[] reply = send(request.toByteArray());
        if (reply == null || reply.length == 0) {
            return null;
        }
        try {
            ServerRequest commands = new ServerRequest();
            commands.readFrom(new d_2(reply));
            return commands;
        } catch (RuntimeException e) {
            PLog.e("ServerCmdClient", "bad reply " + e);
            return null;
        }
    }

    private static byte[] send(byte[] body) {
        return HttpUtilBase.sendHttpData(body, serverUrl(), new AtomicInteger());
    }
}
