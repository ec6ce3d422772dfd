/*
 * Works out how the device reaches the network and stores the result in static fields that other
 * code reads after calling init. The network type comes first from the active connection: Wi-Fi,
 * then the lowercased APN extra info. WAP and unrecognised APNs then fall through to the system
 * proxy setting, which decides between a proxied or a direct connection. After a full run,
 * networkType is 4, 1 or 2, because the proxy step rewrites 0.
 */
package com.tencent.securedownload.sdk.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.PLog;

import java.util.Locale;

/**
 * Network state read from the active connection and kept in static fields. init overwrites it,
 * and any exception is only logged, so fields already set keep their values.
 */
public final class ApnConfig {
    /**
     * Stays 4 until init runs; later values are 4 for Wi-Fi, 2 for a proxied link and 1 for a
     * direct one.
     */
    private static int networkType = 4;
    public static String proxyHost = null;
    /**
     * Set only when a proxy host is found, so with no proxy it keeps whatever an earlier init
     * left.
     */
    public static byte specialProxyFlag = 0;
    public static boolean useProxy = false;
    private static volatile boolean initialized = false;

    /**
     * AppContextHolder.context must be set first, because the two lookups below sit outside the
     * try and their exceptions reach the caller.
     */
    public static void init() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        PLog.v("Apn", "init(), networkInfo : " + networkInfo);
        try {
            String extraInfo;
            networkType = 0;
            if (networkInfo != null) {
                PLog.v("Apn", "init(), typeName : " + networkInfo.getTypeName());
                extraInfo = networkInfo.getExtraInfo();
            } else {
                extraInfo = null;
            }
            if (extraInfo == null) {
                networkType = 0;
            } else {
                // Trimming and Locale.US lowercasing let an APN such as "CMWAP " match the "cmwap"
                // check below.
                extraInfo = extraInfo.trim().toLowerCase(Locale.US);
            }
            PLog.v("Apn", "init(), extraInfo : " + extraInfo);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 4;
                useProxy = false;
            } else if (extraInfo != null && (extraInfo.contains("cmwap") || extraInfo.contains("uniwap") || extraInfo.contains("3gwap") || extraInfo.contains("ctwap"))) {
                networkType = 2;
                useProxy = false;
            } else if (extraInfo == null || !(extraInfo.contains("cmnet") || extraInfo.contains("uninet") || extraInfo.contains("3gnet") || extraInfo.contains("ctnet"))) {
                if (extraInfo != null) {
                    extraInfo.contains("#777");
                }
                networkType = 0;
                useProxy = false;
            } else {
                networkType = 1;
                useProxy = false;
            }
            // WAP or unknown APN: the system proxy setting decides whether a proxy is used
            if (networkType == 2 || networkType == 0) {
                proxyHost = Proxy.getDefaultHost();
                Proxy.getDefaultPort();
                if (proxyHost != null) {
                    proxyHost = proxyHost.trim();
                }
                if (proxyHost == null || "".equals(proxyHost)) {
                    useProxy = false;
                    networkType = 1;
                } else {
                    useProxy = true;
                    networkType = 2;
                    // Only this exact host string sets the flag to 1; any other non-empty host
                    // sets it to 0.
                    if ("10.0.0.200".equals(proxyHost)) {
                        specialProxyFlag = 1;
                    } else {
                        specialProxyFlag = 0;
                    }
                }
            }
        } catch (Exception e) {
            PLog.e("Apn", "init(), " + e.toString());
        }
    }
}
