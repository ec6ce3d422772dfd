package com.tencent.transfer.services.matchingsrv;

/**
 * Hotspot state codes: platforms before Android 4.0 broadcast 0 to 4, later ones 10 to 14.
 */
final class WifiApUtil {

    private WifiApUtil() {
    }

    /** Maps an old-style state (0 disabling ... 4 failed) to the 10 to 14 codes; others pass. */
    static int convertApState(int state) {
        return (state >= 0 && state < 10) ? state + 10 : state;
    }
}
