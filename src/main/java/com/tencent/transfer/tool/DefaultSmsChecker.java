/*
 * Reports whether the default SMS app can be queried: below SDK 19 it answers false, otherwise
 * SmsDefaultHelper decides.
 */
package com.tencent.transfer.tool;

import android.content.Context;

import com.tencent.wscl.common.DeviceInfo;

/**
 * 检测默认短信是否支持，4.4以下直接返回false，代表不支持
 */
public class DefaultSmsChecker {
    public static boolean isDefaultSmsSupported(Context context) {
        if (DeviceInfo.getSdkVersionInt() >= 19)
            return new SmsDefaultHelper(context).isDefaultSmsSupported();
        else
            return false;
    }
}
