package com.tencent.securedownload.sdk.base;

/** Build switches of the download SDK. */
public class SdkConfig {

    /** The release build talks to the release download server. */
    public static boolean isRelease = true;
}
