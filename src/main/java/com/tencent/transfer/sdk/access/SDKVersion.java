/*
 * Fixed SDK version constants, plus a getter that forwards to ReleaseConfig.getKey.
 */
package com.tencent.transfer.sdk.access;

import com.tencent.transfer.tool.ReleaseConfig;

/**
 * sdk的版本描述
 */
public class SDKVersion {

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 100;

    /**
     * 取得lc_key
     */
    public static final String getLC() {
        // The value comes unchanged from ReleaseConfig.
        return ReleaseConfig.getKey();
    }
}
