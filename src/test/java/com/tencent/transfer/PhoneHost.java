package com.tencent.transfer;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.tencent.transfer.hoststub.SystemProviders;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's part that Android itself plays for the app, under Robolectric: mounted storage,
 * the system providers, the app's own services bound as the manifest declares them, and other
 * apps installed.
 */
public final class PhoneHost {

    private PhoneHost() {
    }

    public static void install(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemProviders.install(app);
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            Intent intent = new Intent().setClassName(app, info.name);
            Service service = Robolectric.buildService(type, intent).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app.getPackageName(), info.name), service.onBind(intent));
        }
    }

    /** The Wi-Fi radio: Android tells the apps of each change of its state by broadcast. */
    @Implements(WifiManager.class)
    public static class Wifi extends ShadowWifiManager {
        @Implementation
        @Override
        protected boolean setWifiEnabled(boolean enabled) {
            int previous = getWifiState();
            boolean done = super.setWifiEnabled(enabled);
            if (done && previous != getWifiState()) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                        .putExtra(WifiManager.EXTRA_WIFI_STATE, getWifiState())
                        .putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, previous));
            }
            return done;
        }
    }

    /** Installs each APK in dir as the package installer does: the phone then lists it, its APK at sourceDir. */
    public static void installApps(Application app, File dir) {
        File[] apks = dir.listFiles((d, name) -> name.endsWith(".apk"));
        for (File apk : apks == null ? new File[0] : apks) {
            PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            if (info == null) {
                System.out.println("! not an APK: " + apk);
                continue;
            }
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        }
    }
}
