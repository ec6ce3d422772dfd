/*
 * Sorts the current connection into one of four codes. getNetworkType asks ConnectivityManager for
 * the active network, returns NT_WIFI for a WiFi connection and otherwise hands the radio
 * technology reported by TelephonyManager to mapNetworkType. A missing service, no active network
 * or an exception during the lookup each yield NT_NONE.
 */
package com.tencent.wscl.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 
 * 网络相关，工具类
 * 
 */
public class NetworkUtil {
    
    /**
     * 无网络
     */
    public static final int NT_NONE = 0;
    
    /**
     * 2G网络
     */
    public static final int NT_GPRS = 2;
    
    /**
     * 3G或3G以上网络
     */
    public static final int NT_3G = 3;
    
    /**
     * wifi
     */
    public static final int NT_WIFI = 1;
    
    /**
     * return network type
     * 
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NT_NONE;
        }
        NetworkInfo info;
        try {
            info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return NT_NONE;
            }
        } catch (Exception e) {
            return NT_NONE;
        }
        // Any non-WiFi active network, not only mobile ones, is classified by the telephony
        // network type rather than by info itself.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NT_WIFI;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Without a telephony service no mobile class can be found, so the result is NT_NONE
            // even though an active network exists.
            return NT_NONE;
        }
        return mapNetworkType(telephonyManager.getNetworkType());
    }
    
    /**
     * 将系统网络类型映射为本类的网络种类
     * 
     * @param androidNetworkType
     * @return
     */
    private static int mapNetworkType(int androidNetworkType) {
        // GPRS, EDGE, CDMA and 1xRTT count as NT_GPRS. UMTS, EVDO 0/A, HSDPA, HSUPA, HSPA, HSPA+,
        // eHRPD and LTE count as NT_3G. Any type not listed yields NT_NONE, even with a live connection. The codes are
        // labels, not an ordering: NT_WIFI is 1, below NT_GPRS.
        int netType = NT_NONE;
        // NETWORK_TYPE_UNKNOWN and any constant not listed below hit the default branch; HSPAP,
        // EHRPD and LTE share one branch by falling through.
        switch (androidNetworkType) {
        case (TelephonyManager.NETWORK_TYPE_GPRS):
            netType = NT_GPRS;
            break;
        case (TelephonyManager.NETWORK_TYPE_EDGE):
            netType = NT_GPRS;
            break;
        case (TelephonyManager.NETWORK_TYPE_UMTS):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_CDMA):
            netType = NT_GPRS;
            break;
        case (TelephonyManager.NETWORK_TYPE_EVDO_0):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_EVDO_A):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_1xRTT):
            netType = NT_GPRS;
            break;
        case (TelephonyManager.NETWORK_TYPE_HSDPA):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_HSUPA):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_HSPA):
            netType = NT_3G;
            break;
        case (TelephonyManager.NETWORK_TYPE_HSPAP):
        case (TelephonyManager.NETWORK_TYPE_EHRPD):
        case (TelephonyManager.NETWORK_TYPE_LTE):
            netType = NT_3G;
            break;
        default:
            netType = NT_NONE;
            break;
        }
        return netType;
    }
    
}
