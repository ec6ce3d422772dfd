/*
 * Static helpers that read device and build properties from Android system services and the Build
 * class. Lookups through TelephonyManager, WifiManager and Build.MANUFACTURER turn a missing
 * service or a null value into an empty string, while the other Build getters return the field as
 * it is. The isSdk checks all go through getSdkVersionInt, which parses the string
 * Build.VERSION.SDK rather than reading SDK_INT.
 */
package com.tencent.wscl.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    
    /**
	 * 获取设备ID
	 * 
	 * @param context
	 * @return
	 */
    public static String getDeviceId(Context context) {
        // The service can be absent on devices without telephony, so a null manager maps to ""
        // before any call is made.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        // Any exception from getDeviceId, such as a SecurityException when the permission is
        // missing, also yields "", so callers get neither null nor a throw from here.
        try {
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            return deviceId;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * 获取手机的MAC地址
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        } else {
            // Unlike getDeviceId there is no try block, so an exception from getConnectionInfo or
            // getMacAddress reaches the caller; only nulls are turned into "".
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            } else {
                String macAddress = wifiInfo.getMacAddress();
                if (macAddress == null) {
                    return "";
                } else {
                    return macAddress;
                }
            }
        }
    }
    
    /**
     * return manufacturer
     * 
     * @return
     */
    public static String getManufacturer() {
        String rst = Build.MANUFACTURER;
        if (rst == null) {
            rst = "";
        }
        return rst;
    }
    
    /**
     * 获取imsi
     * 
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager == null) {
            return "";
        }
        // Starting at null lets both a null subscriber ID and a caught exception reach the same ""
        // return below; the exception is also logged through PLog.
        String imsi = null;
        try {
            imsi = tManager.getSubscriberId();
        } catch (Exception e) {
            PLog.e("MachineInfoUtil", "getImsi():" + e.toString());
        }
        if (imsi == null) {
            return "";
        }
        return imsi;
    }
    
    /**
     * get build id
     * 
     * @return
     */
    public static String getBuildId() {
        return Build.ID;
    }
    
    /**
     * get build release
     * 
     * @return
     */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * get build model
     * 
     * @return
     */
    public static String getModel() {
        return Build.MODEL;
    }
    
    /**
     * get build sdk int
     * 
     * @return
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * get build sdk
     * 
     * @return
     */
    public static String getSdk() {
        return Build.VERSION.SDK;
    }
    
    /**
     * is sdk below 5
     * 
     * @return
     */
    public static boolean isSdkBelow5() {
        // Each isSdk check compares the value from getSdkVersionInt; a device reporting "14" makes
        // isSdkAtLeast11 and isSdkAtLeast14 true and isSdkBelow5 false.
        return getSdkVersionInt() < 5;
    }
    
    /**
     * is sdk at least 8
     * 
     * @return
     */
    public static boolean isSdkAtLeast8() {
        return getSdkVersionInt() >= 8;
    }
    
    /**
     * is sdk at least 11
     * 
     * @return
     */
    public static boolean isSdkAtLeast11() {
        return getSdkVersionInt() >= 11;
    }
    
    /**
     * is sdk at least 14
     * 
     * @return
     */
    public static boolean isSdkAtLeast14() {
        return getSdkVersionInt() >= 14;
    }
    
    /**
     * get sdk int version
     * 
     * @return
     */
    public static int getSdkVersionInt() {
        // Integer.valueOf parses the string field, so a non-numeric value throws
        // NumberFormatException to every isSdk caller; getSdkInt reads the int field directly
        // instead.
        return Integer.valueOf(Build.VERSION.SDK);
    }
    
    /**
     * get incremental
     * 
     * @return
     */
    public static String getIncremental() {
        return Build.VERSION.INCREMENTAL;
    }
    
    /**
     * 返回空字符串
     * 
     * @return
     */
    @SuppressWarnings("unused")
    public static String getUnusedInfoA() {
        // Each of the three getUnusedInfo methods returns "" whatever the device state.
        return "";
    }
    
    /**
     * 返回空字符串
     * 
     * @return
     */
    @SuppressWarnings("unused")
    public static String getUnusedInfoB() {
        return "";
    }
    
    /**
     * 返回空字符串
     * 
     * @return
     */
    @SuppressWarnings("unused")
    public static String getUnusedInfoC() {
        return "";
    }
    
    /**
     * 取os version
     * 
     * @return
     */
    public static String getOsVersion() {
        // Returns the same field as getRelease.
        return Build.VERSION.RELEASE;
    }
}
