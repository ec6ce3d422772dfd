/*
 * Told whether the hotspot was created (true) or failed (false).
 */
package com.tencent.transfer.apps.receiver;

public interface StateCallback {

    void onStateChanged(boolean success);

}
