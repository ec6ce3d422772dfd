package com.tencent.transfer;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.tencent.transfer.hoststub.SystemProviders;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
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
        // The storage's size and free space are those of the disk it lies on.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        ShadowStatFs.registerStats(storage, blocks(storage.getTotalSpace()), blocks(storage.getFreeSpace()),
                blocks(storage.getUsableSpace()));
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

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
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

        /** This phone's hotspot state (WifiManager.WIFI_AP_STATE_*: 11 disabled, 13 enabled). */
        private static int apState = 11;

        /** With -Dphone.air=DIR, the file in DIR that tells the other phones of this phone's open hotspot. */
        private static File published;

        @Resetter
        public static void reset() {
            apState = 11;
            published = null;
        }

        @Implementation
        protected boolean startSoftAp(WifiConfiguration config) throws IOException {
            String air = System.getProperty("phone.air");
            if (air != null) {
                published = new File(air, ProcessHandle.current().pid() + ".ap");
                published.getParentFile().mkdirs();
                Files.write(published.toPath(), config.SSID.getBytes(StandardCharsets.UTF_8));
                published.deleteOnExit();
            }
            setApState(13);
            return true;
        }

        @Implementation
        protected boolean stopSoftAp() {
            if (published != null) {
                published.delete();
                published = null;
            }
            setApState(11);
            return true;
        }

        @Implementation
        protected boolean isWifiApEnabled() {
            return apState == 13;
        }

        @Implementation
        protected int getWifiApState() {
            return apState;
        }

        private static void setApState(int state) {
            int previous = apState;
            apState = state;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED")
                    .putExtra("wifi_state", state).putExtra("previous_wifi_state", previous));
        }

        /** With -Dphone.air=DIR, the radio hears the hotspots the other phones published there. */
        @Implementation
        @Override
        protected List<ScanResult> getScanResults() {
            String air = System.getProperty("phone.air");
            if (air == null) {
                return super.getScanResults();
            }
            List<ScanResult> results = new ArrayList<>();
            File[] aps = new File(air).listFiles((d, name) -> name.endsWith(".ap"));
            for (File ap : aps == null ? new File[0] : aps) {
                try {
                    if (!ap.equals(published)) {
                        ScanResult result = new ScanResult();
                        result.SSID = new String(Files.readAllBytes(ap.toPath()), StandardCharsets.UTF_8);
                        results.add(result);
                    }
                } catch (IOException e) {
                    // closed meanwhile
                }
            }
            return results;
        }

        /** Android reports each finished scan by broadcast, also when it found nothing. */
        @Implementation
        @Override
        protected boolean startScan() {
            if (System.getProperty("phone.air") == null) {
                return super.startScan();
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return true;
        }

        /** Joined: the address is this phone's setting, and Android tells the apps by broadcast. */
        @Implementation
        @Override
        protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
            super.connect(config, listener);
            String ip = System.getProperty("transfer.wifi.ip");
            if (ip != null) {
                try {
                    Shadows.shadowOf(getConnectionInfo()).setInetAddress(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    throw new IllegalArgumentException(ip, e);
                }
            }
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, true);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        }
    }

    /**
     * The camera. A picture held before it (the runner's "camera FILE") shows in each preview frame
     * the app asks for: a landscape NV21 frame of the preview size, upright on a portrait screen
     * turned by 90 degrees, the picture fitted in the middle on white.
     */
    @Implements(android.hardware.Camera.class)
    public static class Camera extends ShadowCamera {
        private static java.awt.image.BufferedImage picture;
        /** The camera with a frame request pending. */
        private static Camera asked;

        @RealObject
        private android.hardware.Camera realCamera;

        @Resetter
        public static void reset() {
            picture = null;
            asked = null;
        }

        public static void show(java.awt.image.BufferedImage image) {
            picture = image;
            deliver();
        }

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(android.hardware.Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            asked = this;
            deliver();
        }

        /** Frames come on the thread that opened the camera, here the main one. */
        private static void deliver() {
            Camera camera = asked;
            if (picture == null || camera == null || !camera.isPreviewing()) {
                return;
            }
            asked = null;
            android.hardware.Camera.Size size = camera.realCamera.getParameters().getPreviewSize();
            byte[] frame = frame(picture, size.width, size.height);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> camera.invokePreviewCallback(frame));
        }

        private static byte[] frame(java.awt.image.BufferedImage image, int width, int height) {
            // the portrait view is height x width; sensor (x, y) shows at column height-1-y, row x
            double scale = Math.min((double) height / image.getWidth(), (double) width / image.getHeight());
            int left = (int) (height - image.getWidth() * scale) / 2;
            int top = (int) (width - image.getHeight() * scale) / 2;
            byte[] frame = new byte[width * height * 3 / 2];
            java.util.Arrays.fill(frame, (byte) 128);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int px = (int) ((height - 1 - y - left) / scale);
                    int py = (int) ((x - top) / scale);
                    int rgb = px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight()
                            ? image.getRGB(px, py) : 0xffffff;
                    int luma = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                    frame[y * width + x] = (byte) luma;
                }
            }
            return frame;
        }
    }

    /** A SurfaceView gets its surface, of the view's size, once its window is laid out. */
    @Implements(android.view.SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @RealObject
        private android.view.SurfaceView view;
        private boolean created;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public android.graphics.Rect getSurfaceFrame() {
                return new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
            }
        };

        @Implementation
        @Override
        protected android.view.SurfaceHolder getHolder() {
            return holder;
        }

        /** As the window manager does: creates the surfaces of the laid-out views under root that have none. */
        public static void create(android.view.View root) {
            if (root instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                    create(((android.view.ViewGroup) root).getChildAt(i));
                }
            }
            if (root instanceof android.view.SurfaceView && root.isAttachedToWindow() && root.getWidth() > 0) {
                Surface surface = org.robolectric.shadow.api.Shadow.extract(root);
                if (!surface.created) {
                    surface.created = true;
                    for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(surface.holder.getCallbacks())) {
                        callback.surfaceCreated(surface.holder);
                        callback.surfaceChanged(surface.holder, android.graphics.PixelFormat.OPAQUE,
                                root.getWidth(), root.getHeight());
                    }
                }
            }
        }
    }

    /** Installs each APK in dir as the package installer does. */
    public static void installApps(Application app, File dir) {
        File[] apks = dir.listFiles((d, name) -> name.endsWith(".apk"));
        for (File apk : apks == null ? new File[0] : apks) {
            installApk(app, apk);
        }
    }

    /** Installs an APK as the package installer does: the phone then lists it, its APK at sourceDir. Null when it is none. */
    public static PackageInfo installApk(Application app, File apk) {
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) {
            System.out.println("! not an APK: " + apk);
            return null;
        }
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }
}
