/*
 * Limits the number of outstanding HttpClient2 objects to five through one lazily created shared
 * instance. Callers take a client from createConnection and must pass it to releaseConnection so
 * the count falls again.
 */
package com.tencent.securedownload.sdk.network;

public final class ConnectionPool {
    private static Object lock = new Object();
    private static ConnectionPool instance = null;
    private int connectionCount = 0;

    private ConnectionPool() {
    }

    public static ConnectionPool getInstance() {
        ConnectionPool connectionPool;
        // Creation happens under a static lock, so concurrent first calls all get the same
        // instance.
        synchronized (lock) {
            if (instance != null) {
                connectionPool = instance;
            } else {
                if (instance == null) {
                    instance = new ConnectionPool();
                }
                connectionPool = instance;
            }
        }
        return connectionPool;
    }

    /**
     * Returns null without waiting when the URL is null or five clients are out, and callers must
     * handle that.
     */
    public final synchronized HttpClient2 createConnection(String str) {
        HttpClient2 httpClient2;
        if (str == null || this.connectionCount >= 5) {
            httpClient2 = null;
        } else {
            httpClient2 = new HttpClient2(str);
            this.connectionCount++;
        }
        return httpClient2;
    }

    public final synchronized void releaseConnection(HttpClient2 httpClient2) {
        if (httpClient2 != null) {
            // The count drops before close, so the slot is freed even if close throws.
            this.connectionCount--;
            try {
                httpClient2.close();
            } finally {
                // Wakes one thread waiting on this pool's monitor, if there is one.
                notify();
            }
        }
    }
}
