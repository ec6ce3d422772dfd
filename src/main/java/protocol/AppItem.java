/*
 * Carries one app's name, package, version, size, download and icon urls and related fields
 * between writeTo and readFrom, each under a fixed tag from 0 to 11 that both methods use. String
 * fields start empty and are passed to the stream only when not null; the numbers and the boolean
 * are always passed.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * One app in a download-server request or report.
 */
public final class AppItem extends g {

    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;
    public long fileSize = 0;
    public boolean systemApp = false;
    public String downloadUrl = "";
    public int sourceType = 0;
    public String iconUrl = "";
    public String channelId = "";
    public String certMd5 = "";
    public String extraData = "";

    @Override
    public void writeTo(f_2 os) {
        // A null string is skipped, so this method writes nothing under its tag.
        if (appName != null) {
            os.a(appName, 0);
        }
        if (packageName != null) {
            os.a(packageName, 1);
        }
        if (versionName != null) {
            os.a(versionName, 2);
        }
        os.a(versionCode, 3);
        os.a(fileSize, 4);
        os.a(systemApp, 5);
        if (downloadUrl != null) {
            os.a(downloadUrl, 6);
        }
        os.a(sourceType, 7);
        if (iconUrl != null) {
            os.a(iconUrl, 8);
        }
        if (channelId != null) {
            os.a(channelId, 9);
        }
        if (certMd5 != null) {
            os.a(certMd5, 10);
        }
        if (extraData != null) {
            os.a(extraData, 11);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        appName = is.a(0, false);
        packageName = is.a(1, false);
        versionName = is.a(2, false);
        // The number and boolean reads pass in the field's current value; on a fresh instance that
        // is 0 or false.
        versionCode = is.a(versionCode, 3, false);
        fileSize = is.a(fileSize, 4, false);
        systemApp = is.a(systemApp, 5, false);
        downloadUrl = is.a(6, false);
        sourceType = is.a(sourceType, 7, false);
        iconUrl = is.a(8, false);
        channelId = is.a(9, false);
        certMd5 = is.a(10, false);
        extraData = is.a(11, false);
    }
}
