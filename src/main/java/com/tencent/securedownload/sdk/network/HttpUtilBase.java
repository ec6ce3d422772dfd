/*
 * Sends a byte payload as one HTTP request through a pooled HttpClient2 and returns the response
 * body only for status 200. sendHttpData fills in defaults and delegates to doSendHttpData. That
 * method borrows a client from ConnectionPool, reports the status through an optional
 * AtomicInteger and hands back any borrowed client in finally. The static cancel flag is shared by
 * every caller in the process.
 */
package com.tencent.securedownload.sdk.network;

import android.os.Handler;

import com.tencent.wscl.common.PLog;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtilBase {
    private static boolean cancelled = false;
    protected String baseUrl;
    protected boolean retryEnabled = false;

    public static void resetCancelFlag(boolean z) {
        cancelled = false;
    }

    /**
     * Returns null when the pool is full, when an exception occurs or when the status is not 200.
     * The handler receives message 4098 only in the pool-full case.
     */
    private static final byte[] doSendHttpData(byte[] bArr, Handler handler, String str, int errorReason, AtomicInteger atomicInteger, AtomicInteger atomicInteger2) {
        byte[] bArr2 = null;
        int a;
        HttpClient2 httpClient2 = null;
        try {
            httpClient2 = ConnectionPool.getInstance().createConnection(str);
            if (httpClient2 == null) {
                // no connection available from the pool
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(4098));
                }
                return bArr2;
            }
            httpClient2.setErrorReason(errorReason);
            httpClient2.setPostData(bArr);
            a = httpClient2.execute();
            // The status is recorded before the 200 check, so a caller can tell, say, a 404 from a
            // failed send. After an exception before execute, the value is left unchanged.
            if (atomicInteger != null) {
                atomicInteger.set(a);
            }
            if (200 == a) {
                bArr2 = httpClient2.getResponseData();
            }
        } catch (Exception e) {
            PLog.e("BelnoNorHttpUtilBase", "doSendHttpData(), " + e.toString());
        } finally {
            // Runs on the success, non-200 and exception paths alike, so the pool count is never
            // left raised by a borrowed client.
            if (httpClient2 != null) {
                httpClient2.close();
                ConnectionPool.getInstance().releaseConnection(httpClient2);
            }
        }
        return bArr2;
    }

    /**
     * Sends with no handler and error reason 0.
     */
    public static byte[] sendHttpData(byte[] bArr, String str, AtomicInteger atomicInteger) {
        return doSendHttpData(bArr, null, str, 0, atomicInteger, null);
    }

    protected static boolean isCancelled() {
        return cancelled;
    }
}
