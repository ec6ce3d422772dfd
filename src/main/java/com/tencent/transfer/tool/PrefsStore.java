/*
 * Static wrapper around the SharedPreferences file "we_share_setting", which the tool classes use
 * to keep flags and strings across runs. The file is opened when the class first loads, so
 * AppContextHolder.context must already be set by then.
 */
package com.tencent.transfer.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class PrefsStore {
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;
    private static String PREFS_NAME = "we_share_setting";

    static {
        prefs = AppContextHolder.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            editor = prefs.edit();
        }
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, so each setter blocks until the value
        // is saved.
        editor.putBoolean(key, value).commit();
    }

    public static void setString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public static void setInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }
}
