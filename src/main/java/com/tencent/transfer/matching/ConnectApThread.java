/*
 * Connects to an access point on a background thread named CONN_AP. When service.connectAp returns
 * 0 it reads the local IP and reports it through owner.onEvent, but only while still running. Any
 * nonzero code is treated as pending: the thread polls once a second until running is cleared, by
 * MatchingBackServer after a success or a newer request, or until 45 seconds pass, when it reports
 * the timeout to the server and uploads the error code.
 */
package com.tencent.transfer.matching;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.wscl.common.PLog;

class ConnectApThread extends Thread {
    private String ssid = null;
    private final int networkId;
    private final String password;
    final MatchingBackServer owner;

    ConnectApThread(MatchingBackServer owner, String ssid, int networkId, String password) {
        super();
        this.owner = owner;
        this.ssid = ssid;
        this.networkId = networkId;
        this.password = password;
        setName("CONN_AP");
    }

    // True from construction, so a stop issued before run() begins is not overwritten.
    private volatile boolean running = true;

    boolean isRunning() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        int err = 0;
        // 连接wifi
        err = owner.service.connectAp(ssid, networkId, password);
        PLog.d("MatchingBackServer", "connAP:" + ssid + " " + err);
        if (err != 0) {
            PLog.d("MatchingBackServer", "not conn, wait for broadcastreceiver");
            long start = System.currentTimeMillis();
            while (running) {
                // 45 * 1000 ms; with the one-second wait the check fires on the first pass after
                // 45 s, so the timeout lands between 45 and about 46 seconds.
                if ((System.currentTimeMillis() - start) > 45 * 1000) {
                    running = false;
                    PLog.d("MatchingBackServer", "waitForConnectAPSuccess():timeout");
                    owner.onConnApTimeout();
                    SoftUseInfoUploadLogic.uploadApConnectCode(err);
                    return;
                }
                synchronized (this) {
                    try {
                        wait(1000);
                    } catch (Exception e) {
                        PLog.e("MatchingBackServer", "waitForConnectAPSuccess():" + e.toString());
                    }
                }
            }
        } else {
            String ip = owner.service.getLocalIp();
            PLog.d("MatchingBackServer", "connAP(),local ip:" + ip);
            // Checked before reporting so that a thread already stopped by a newer connect request
            // does not post its IP.
            if (running) {
                running = false;
                owner.onEvent(ip);
            }
        }
    }

}
