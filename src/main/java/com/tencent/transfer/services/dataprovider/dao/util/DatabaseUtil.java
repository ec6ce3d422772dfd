package com.tencent.transfer.services.dataprovider.dao.util;

import android.content.Context;

import com.tencent.transfer.tool.SmsDefaultHelper;

/**
 * Default-SMS-app bookkeeping of Android 4.4 and later, where only the default SMS app may write
 * the SMS database.
 */
public class DatabaseUtil {

    /**
     * Remembers the user's own default SMS app (never this app), so that it can be given back
     * after an import made this app the default.
     */
    public static void handleKitKat(Context context) {
        new SmsDefaultHelper(context).saveDefaultSmsPackage();
    }

    /** True when the default SMS app is another one than the one remembered. */
    public static boolean isOtherSmsAppDefault(Context context) {
        return new SmsDefaultHelper(context).hasOtherDefaultSms();
    }
}
