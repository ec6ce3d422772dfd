package com.tencent.transfer.services.matchingsrv;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.PLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi and hotspot control over WifiManager. The hotspot calls are the platform's hidden
 * setWifiApEnabled (else startSoftAp/stopSoftAp)/isWifiApEnabled, reached by reflection. Results
 * of the state changes arrive later as broadcasts, handled by WiFiBroadcastReceiver.
 */
public class WifiController {

    private static final String TAG = "WifiController";

    /** Prefix of the hotspot names this app opens. */
    private static final String AP_NAME_PREFIX = "tCTf1-";

    /**
     * Setting for running both phones on one machine: this device's Wi-Fi address (for example
     * -Dtransfer.wifi.ip=127.0.0.2 for the receiver, 127.0.0.1 for the sender). The peer's address
     * is still derived from it (gateway .1), and the HTTP control server binds to it. Unset, the
     * address comes from WifiManager and the server binds to all interfaces.
     */
    public static final String ADDRESS_SETTING = "transfer.wifi.ip";

    private static volatile WifiController instance;

    private final Context context;

    private WifiManager.WifiLock wifiLock;

    private WifiController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WifiController getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiController.class) {
                if (instance == null) {
                    instance = new WifiController(context);
                }
            }
        }
        return instance;
    }

    /** The platform's Wi-Fi service, asked of the app's current context. */
    private WifiManager wifiManager() {
        Context current = AppContextHolder.context != null ? AppContextHolder.context : context;
        return (WifiManager) current.getSystemService(Context.WIFI_SERVICE);
    }

    /** The address setting, or null when unset. */
    public static String getAddressSetting() {
        return System.getProperty(ADDRESS_SETTING);
    }

    public boolean isWifiEnabled() {
        return wifiManager().isWifiEnabled();
    }

    public void openWifi() {
        wifiManager().setWifiEnabled(true);
    }

    public void closeWifi() {
        wifiManager().setWifiEnabled(false);
    }

    public int getCurrentNetworkId() {
        WifiInfo info = wifiManager().getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /** Enables Wi-Fi and joins the saved network with this id; false if either call fails. */
    public boolean openNetwork(int networkId) {
        boolean ret = wifiManager().setWifiEnabled(true);
        if (networkId >= 0) {
            ret = wifiManager().enableNetwork(networkId, true) && ret;
        }
        return ret;
    }

    /** This device's Wi-Fi address as dotted text, "0.0.0.0" when not connected. */
    public String getIpAddress() {
        String setting = getAddressSetting();
        if (setting != null) {
            return setting;
        }
        WifiInfo info = wifiManager().getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** The SSID of the joined network without quotes, or null. */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public void startScan() {
        wifiManager().startScan();
    }

    /** The names of this app's hotspots in the last scan, each once. */
    public List<String> getScanSsids() {
        List<ScanResult> results = wifiManager().getScanResults();
        if (results == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (ScanResult result : results) {
            if (result.SSID != null && result.SSID.startsWith(AP_NAME_PREFIX) && !names.contains(result.SSID)) {
                names.add(result.SSID);
            }
        }
        return names;
    }

    /**
     * Joins the open network with this SSID. Returns 0 when already joined to it, 1 when the join
     * was started and its result comes by broadcast, -1 when it could not be started.
     */
    public int connectToSsid(String ssid, int encryptType, String password) {
        if (ssid.equals(getConnectedSsid())) {
            return 0;
        }
        if (!wifiManager().isWifiEnabled()) {
            wifiManager().setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (password == null || password.length() == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager().addNetwork(config);
        if (networkId < 0 || !wifiManager().enableNetwork(networkId, true)) {
            PLog.e(TAG, "connectToSsid() cannot join " + ssid);
            return -1;
        }
        wifiManager().reconnect();
        return 1;
    }

    public void disconnectAp() {
        wifiManager().disconnect();
    }

    public boolean isHotspotEnabled() {
        try {
            WifiManager manager = wifiManager();
            Method method = manager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(manager);
        } catch (Throwable e) {
            return false;
        }
    }

    /** Opens an open hotspot named with the app prefix and this name, or closes it; false when the platform refuses. */
    public boolean setHotspotEnabled(boolean enabled, String apName) {
        WifiConfiguration config = null;
        if (enabled) {
            config = new WifiConfiguration();
            config.SSID = AP_NAME_PREFIX + apName;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        try {
            WifiManager manager = wifiManager();
            Method method;
            try {
                method = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            } catch (NoSuchMethodException e) {
                // Platforms without setWifiApEnabled open and close the hotspot with startSoftAp/stopSoftAp.
                return enabled ? (Boolean) manager.getClass().getMethod("startSoftAp", WifiConfiguration.class).invoke(manager, config)
                        : (Boolean) manager.getClass().getMethod("stopSoftAp").invoke(manager);
            }
            return (Boolean) method.invoke(manager, config, enabled);
        } catch (Throwable e) {
            PLog.e(TAG, "setHotspotEnabled() " + e);
            return false;
        }
    }

    public synchronized void acquireWifiLock() {
        if (wifiLock == null) {
            wifiLock = wifiManager().createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public synchronized void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
