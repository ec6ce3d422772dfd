/*
 * Static helpers for the download code: the external storage root when mounted, a classification
 * of the active network, and deleting a file by path.
 */
package com.tencent.transfer.services.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.http.NetworkType;
import com.tencent.wscl.common.PLog;

import java.io.File;

public class DownloadUtil {

    private static String TAG = "DownloadUtil";

    public static String getExternalStoragePath() {
        String returnPath = null;
        // Any state other than MEDIA_MOUNTED, such as read-only, yields null.
        boolean isSdPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSdPresent) {
            returnPath = Environment.getExternalStorageDirectory().toString();
        }

        return returnPath;
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one neither connecting nor connected, counts as UNAVAILABLE; types
        // other than Wi-Fi and mobile give UNKNOW.
        if (info == null || (info.getState() != NetworkInfo.State.CONNECTING && info.getState() != NetworkInfo.State.CONNECTED)) {
            return NetworkType.UNAVAILABLE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network with a system or context proxy host set is classed WAP, otherwise
            // NET.
            if (Proxy.getDefaultHost() != null || Proxy.getHost(AppContextHolder.context) != null) {
                return NetworkType.WAP;
            } else {
                return NetworkType.NET;
            }
        } else {
            return NetworkType.UNKNOW;
        }
    }

    public static boolean deleteFile(String path) {
        // Returns true only when the file existed and was deleted; a null path, a missing file or
        // an exception from delete gives false.
        boolean result = false;

        if (path != null) {
            File f = new File(path);
            try {
                if (f.exists()) {
                    result = f.delete();
                }
            } catch (Exception e) {
                PLog.error(TAG, "del apk error");
            }
        }

        return result;
    }

}
