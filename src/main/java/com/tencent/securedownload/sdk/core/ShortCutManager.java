package com.tencent.securedownload.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.tencent.securedownload.sdk.ui.ShortCutActivity;
import com.tencent.securedownload.sdk.ui.ShortCutGroupActivity;

/** Removes a download shortcut from the home screen. */
public class ShortCutManager {

    public static void deleteShortCut(Context context, boolean isGroup, String name) {
        Intent target = new Intent(context, isGroup ? ShortCutGroupActivity.class : ShortCutActivity.class);
        target.setAction(Intent.ACTION_MAIN);
        Intent remove = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        context.sendBroadcast(remove);
    }
}
