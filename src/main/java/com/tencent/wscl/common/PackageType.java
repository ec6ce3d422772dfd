package com.tencent.wscl.common;

/**
 * Receives the messages that DeferredStringTask hands on when it runs; they go to the log.
 */
final class PackageType {

    static void handle(String message) {
        PLog.i("PackageType", message);
    }
}
