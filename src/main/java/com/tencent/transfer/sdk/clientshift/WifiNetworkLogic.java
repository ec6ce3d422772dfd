/*
 * Forwards wifi control to the background matching client, looked up lazily from the
 * "WsBackground" service. saveWifiState records whether wifi is on and which network it uses, and
 * resetWifiState hands those saved values to the client. The remaining methods forward start, stop
 * and wifi-lock calls. When the lookup yields null, each call is skipped with a warning.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;

import com.tencent.transfer.matching.MatchingClientApi;
import com.tencent.transfer.sdk.access.IWifiNetworkLogic;
import com.tencent.transfer.services.matchingsrv.WifiController;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class WifiNetworkLogic extends BaseLogic implements IWifiNetworkLogic {
    /**
     * Static, so values saved through one instance are the ones any instance restores; before
     * saveWifiState runs, resetWifiState passes false and -1.
     */
    private static boolean wifiSaved = false;

    private static int wifiNetworkId = -1;

    // 后台服务代理
    protected volatile MatchingClientApi backgroundMatching = null;

    public WifiNetworkLogic(Context context) {
        this.context = context;
    }

    @Override
    public void saveWifiState() {
        WifiController controller = WifiController.getInstance(context);
        wifiSaved = controller.isWifiEnabled();
        // The network id is updated only when wifi is on; with wifi off, the previous id
        // (initially -1) is kept alongside wifiSaved false.
        if (wifiSaved) {
            wifiNetworkId = controller.getCurrentNetworkId();
        }
        PLog.d("WifiNetworkLogic", "saveWifiState():" + wifiSaved + ",net id = " + wifiNetworkId);
    }

    @Override
    public void resetWifiState() {
        backgroundMatching = this.getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.resetWifiState(wifiSaved, wifiNetworkId);
        } else {
            PLog.w("WifiNetworkLogic", "acquireWifiLock() backgroundMatching = null ");
        }
    }

    @Override
    public void startLogic() {
        PLog.d("WifiNetworkLogic", "doStartLogic()");
        backgroundMatching = this.getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.startLogic();
        } else {
            PLog.w("WifiNetworkLogic", "doStartLogic() backgroundMatching = null ");
        }
    }

    @Override
    public void stopLogic() {
        PLog.d("WifiNetworkLogic", "doStopLogic()");
        backgroundMatching = this.getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.stopLogic();
        } else {
            PLog.w("WifiNetworkLogic", "doStopLogic() backgroundMatching = null ");
        }
    }

    @Override
    public void acquireWifiLock() {
        backgroundMatching = this.getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.acquireWifiLock();
        } else {
            PLog.w("WifiNetworkLogic", "acquireWifiLock() backgroundMatching = null ");
        }
    }

    @Override
    public void releaseWifiLock() {
        backgroundMatching = this.getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.releaseWifiLock();
        } else {
            PLog.w("WifiNetworkLogic", "releaseWifiLock() backgroundMatching = null ");
        }
    }

    /**
     * Double-checked under a lock on BaseShiftLogic.class, relying on the volatile field; a found
     * client is cached for later calls, and a null result is looked up again on the next call.
     */
    private MatchingClientApi getBackgroundMatching() {
        if (backgroundMatching == null) {
            synchronized (BaseShiftLogic.class) {
                if (backgroundMatching == null) {
                    BackgroundManager backgroundManager = (BackgroundManager) WsServiceContext
                            .getService("WsBackground");
                    backgroundMatching = (MatchingClientApi) backgroundManager
                            .getClient(8192);
                }
            }
        }
        return backgroundMatching;
    }
}
