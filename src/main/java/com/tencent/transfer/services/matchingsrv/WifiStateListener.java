/*
 * Overloaded callback taking a state event as text, an integer or a raw scan-result list.
 */
package com.tencent.transfer.services.matchingsrv;

import java.util.List;

public interface WifiStateListener {

    void onEvent(String event);

    void onEvent(int event);

    void onEvent(List scanResult);
}
