package com.tencent.wscl.crypto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.wscl.common.PLog;

public class BrowserUtil {
    public static void openBrowser(String url, Context context) {

        if (url == null)
            return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            // replaceAll takes a regex, so the plus has to be escaped, and the plus signs are
            // replaced before UrlEncoder runs.
            url = url.replaceAll("\\+", "%2b");
        } catch (Exception ex) {
            PLog.error("BrowserUtil", "openBrower(), url replace e = " + ex.toString());
        }
        Uri uri = Uri.parse(new UrlEncoder(url).toString());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start from a context that is not an Activity. Failures, such as
            // no app to open the URI, are only logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PLog.error("BrowserUtil", "openBrower(), " + e.toString());
        }
    }

}
