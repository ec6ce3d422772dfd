/*
 * Runs delayed scan requests on the handler's thread: message 1 calls back into the owning
 * WiFiSequenceOperator to start one scan, and other codes are ignored.
 */
package com.tencent.transfer.services.matchingsrv;

import android.os.Handler;
import android.os.Message;

/**
 * Handle Wi-Fi scan
 */
class ScanHandler extends Handler {

    final WiFiSequenceOperator owner;

    ScanHandler(WiFiSequenceOperator owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // scan request
                this.owner.scanWifi();
                break;
            default:
                break;
        }
    }
}
