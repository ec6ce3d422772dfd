/*
 * Opens and closes a Wi-Fi hotspot through ApLogicHelper and reports the outcome to a
 * StateCallback. start registers the ControllerCallback as observer and opens the AP named by the
 * encoded account name. When the AP is created or really fails, the callback calls notifyState.
 * stop closes the AP. applyCode only stores an AP IP in SenderReconnect.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.apps.reconnect.SenderReconnect;
import com.tencent.transfer.sdk.clientshift.ApLogicHelper;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class HotspotController {

    private final ApLogicHelper matcher;

    private final StateCallback listener;

    /**
     * Creates with BackgroundManager, and with notify state change.
     */
    public HotspotController(StateCallback listener) {
        BackgroundManager manager = (BackgroundManager) WsServiceContext
                .getService("WsBackground");
        // callback is already set here, because field initializers run before the constructor
        // body.
        matcher = new ApLogicHelper(manager, callback);
        this.listener = listener;
    }

    private final ResultAdapter callback = new ControllerCallback(this);

    /**
     * Starts controller.
     */
    public void start() {
        // The observer is set again before every open, so each open reports to this controller.
        matcher.setObserver(callback);
        matcher.openAP(AccountNameStore.getEncodedUserName());
    }

    /**
     * Stops controller.
     */
    public void stop() {
        matcher.closeAP();

    }

    /**
     * Apply apIp.
     *
     * @param apIp 热点IP
     * @see SenderReconnect#setApIp(String)
     */
    public void applyCode(String apIp) {
        // Only stores the IP in SenderReconnect. The hotspot itself is not touched.
        SenderReconnect.setApIp(apIp);
    }

    void notifyState(boolean success) {
        // A null listener is allowed, and state changes are then ignored.
        if (null != listener) {
            listener.onStateChanged(success);
        }
    }

}
