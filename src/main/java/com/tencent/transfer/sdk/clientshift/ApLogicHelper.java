/*
 * Opens and closes the AP through a matching client fetched lazily from the background service,
 * and switches mobile data around it. openAP records whether mobile data was on and turns it off
 * before opening; closeAP turns it back on after closing. The recorded state is a static field, so
 * it is shared by all instances and carries from an openAP to a later closeAP on another instance.
 * The observer is attached to the client on first fetch and again on every setObserver.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.matching.MatchingCallback;
import com.tencent.transfer.matching.MatchingClientApi;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.network.NetworkUtil;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class ApLogicHelper {
    protected volatile MatchingClientApi backgroundMatching = null;
    protected BackgroundManager backgroundService = null;
    private volatile MatchingCallback observer;
    private static boolean logSwitchSaved = false;

    public ApLogicHelper(BackgroundManager backgroundService, MatchingCallback observer) {
        this.backgroundService = backgroundService;
        this.observer = observer;
    }

    public void openAP(String apName) {
        this.backgroundMatching = getBackgroundMatching();
        if (this.backgroundMatching != null) {
            PLog.debug("APLogicHelper", "openAP()");
            saveLogSwitch();
            setLogSwitch(false);
            this.backgroundMatching.openAp(apName);
            return;
        }
        PLog.warn("APLogicHelper", "openAP() backgroundMatching = null ");
    }

    public void closeAP() {
        this.backgroundMatching = getBackgroundMatching();
        if (this.backgroundMatching != null) {
            PLog.debug("APLogicHelper", "closeAP()");
            this.backgroundMatching.closeAp();
            setLogSwitch(true);
            return;
        }
        PLog.warn("APLogicHelper", "closeAP() backgroundMatching = null ");
    }

    private void saveLogSwitch() {
        logSwitchSaved = NetworkUtil.isMobileDataEnabled(AppContextHolder.context);
    }

    private void setLogSwitch(boolean isOpen) {
        // Only touches mobile data if it was on when openAP saved it, so a switch that was
        // already off is never turned on.
        if (logSwitchSaved) {
            try {
                NetworkUtil.setMobileDataEnabled(AppContextHolder.context, isOpen);
            } catch (Exception e) {
                PLog.error("APLogicHelper", e.toString());
            }
        }
    }

    /**
     * Double-checked fetch under the class lock, with a volatile field so other threads see the
     * assigned client. If the client exists but observer is null, the field is still set and null
     * is returned; the next call then returns the stored client with no callback until setObserver
     * supplies one.
     */
    protected MatchingClientApi getBackgroundMatching() {
        if (this.backgroundMatching == null) {
            synchronized (ApLogicHelper.class) {
                if (this.backgroundMatching == null) {
                    this.backgroundMatching = (MatchingClientApi) this.backgroundService.getClient(8192);
                    if (this.backgroundMatching == null || this.observer == null) {
                        return null;
                    }
                    this.backgroundMatching.setCallback(this.observer);
                }
            }
        }
        return this.backgroundMatching;
    }

    /**
     * A client that is already held is updated at once; otherwise the new observer is attached on
     * the next fetch.
     */
    public void setObserver(MatchingCallback observer) {
        this.observer = observer;
        if (this.backgroundMatching != null) {
            this.backgroundMatching.setCallback(this.observer);
        }
    }
}
