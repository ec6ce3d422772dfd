/*
 * Turns hotspot events into a yes-or-no state on its HotspotController. A created AP reports true
 * and a real AP failure reports false through notifyState.
 */
package com.tencent.transfer.apps.receiver;

class ControllerCallback extends ResultAdapter {

    /**
     * Controller callback.
     *
     * @param owner Hotspot controller instance
     */
    ControllerCallback(HotspotController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onApCreated() {
        // notifyState does nothing when the controller has no StateCallback.
        owner.notifyState(true);
    }

    @Override
    public void onApRealFail() {
        owner.notifyState(false);
    }

    /**
     * Owner instance.
     */
    final HotspotController owner;
}
