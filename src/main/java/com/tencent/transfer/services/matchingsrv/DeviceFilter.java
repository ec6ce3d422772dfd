/*
 * Decides from the SDK level and a case-insensitive model match whether the device is allowed on
 * the hotspot path.
 */
package com.tencent.transfer.services.matchingsrv;

import com.tencent.wscl.common.DeviceInfo;

/**
 * Filters out specific device models
 */
public class DeviceFilter {

    public static final String[] excludedModels = { "XT928"};

    // Models excluded only below SDK 9
    public static final String[] excludedModelsBelowSdk9 = {"GT-I9003", "MB525"};

    /**
     * Rejects SDK levels below 8, any excludedModels entry at any level, and
     * excludedModelsBelowSdk9 entries only at SDK 8; e.g. MB525 fails on SDK 8 but passes on SDK
     * 10.
     */
    public static boolean isModelSupported(String model) {

        if (DeviceInfo.getSdkInt() < 8) { //should be API SDK >= 8
            return false;

        }

        for (int i = 0; i < excludedModels.length; i++) {

            if (excludedModels[i].equalsIgnoreCase(model)) {

                return false;

            }

        }

        if (DeviceInfo.getSdkInt() < 9) { //should be API SDK >= 9
            for (int i = 0; i < excludedModelsBelowSdk9.length; i++) {

                if (excludedModelsBelowSdk9[i].equalsIgnoreCase(model)) {

                    return false;

                }

            }

        }

        return true;

    }

}
