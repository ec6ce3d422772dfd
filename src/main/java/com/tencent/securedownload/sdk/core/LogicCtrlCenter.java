package com.tencent.securedownload.sdk.core;

import android.content.Context;

import com.tencent.securedownload.sdk.apps.AppInfo;
import com.tencent.securedownload.sdk.apps.ApplicationManager;
import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;
import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.logic.notify.DownloadStatus;
import com.tencent.securedownload.sdk.model.FileInfo;
import com.tencent.securedownload.sdk.model.TaskInfo;
import com.tencent.securedownload.sdk.model.Token;
import com.tencent.securedownload.sdk.notify.DownloadCallback;
import com.tencent.securedownload.sdk.notify.StatusCallback;
import com.tencent.securedownload.sdk.util.DeviceUtil;
import com.tencent.securedownload.sdk.util2.NetworkUtils;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import protocol.AppItem;
import protocol.ServerRequest;

/**
 * A download task: downloads an app into the SDK's APK folder with progress events, installs it
 * when asked to, reports the phone's status to the download server and downloads the apps the
 * server answers with, and reports results back.
 */
public class LogicCtrlCenter implements DownloadCallback {

    private static final String TAG = "LogicCtrlCenter";

    private Context context;
    private boolean autoInstall;
    private StatusCallback callback;
    private String apkDir;
    private String packageName;
    private String fileName;
    private volatile boolean stopped;
    private final List<String> downloaded = new ArrayList<String>();
    private final ServerCmdClient server = new ServerCmdClient();

    /** Names the app the next install() downloads, and the file it is saved as. */
    public void setTarget(String packageName, String fileName) {
        this.packageName = packageName;
        this.fileName = fileName;
    }

    @Override
    public void install(Context context, final String url, boolean autoInstall) throws InsufficientStorageException {
        this.context = context.getApplicationContext();
        this.autoInstall = autoInstall;
        apkDir = DeviceUtil.getApkDirectory();
        if (url != null) {
            final String pkg = packageName;
            final String name = fileName != null ? fileName : pkg + ".apk";
            new Thread(new Runnable() {
                public void run() {
                    download(url, pkg, name);
                }
            }).start();
        }
    }

    @Override
    public void setStatusCallback(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void reportStatus(final Map mapToSvr, String url, final String userId, int apkVersionCode,
            final String apkName, String apkIconUrl, final String description) {
        new Thread(new Runnable() {
            public void run() {
                post(new DownloadEvent(DownloadStatus.STATUS_ALL_BEGIN, null));
                List<AppInfo> userApps = new ArrayList<AppInfo>();
                List<AppInfo> systemApps = new ArrayList<AppInfo>();
                new ApplicationManager(context).collectApps(true, true, userApps, systemApps, false, false);
                FileInfo fileInfo = new FileInfo();
                fileInfo.name = apkName;
                ServerRequest request = NetworkUtils.buildUploadRequest(context, mapToSvr, userId, userApps,
                        systemApps, description, false, fileInfo, new Token());
                ServerRequest commands = server.requestCommands(request);
                DownloadEvent result = new DownloadEvent(DownloadStatus.STATUS_GET_CMD_RESULT, null);
                result.items = commands == null || commands.appItems == null ? new ArrayList() : commands.appItems;
                post(result);
                for (Object item : result.items) {
                    AppItem app = (AppItem) item;
                    if (!stopped && app.downloadUrl != null && app.downloadUrl.length() > 0) {
                        download(app.downloadUrl, app.packageName, app.packageName + ".apk");
                    }
                }
                post(new DownloadEvent(DownloadStatus.STATUS_ALL_FINISH, null));
            }
        }).start();
    }

    /** Reports a result code for the current app; a negative code also stops further downloads. */
    @Override
    public void notifyResult(final int code, String message) {
        PLog.i(TAG, "notifyResult " + code + " " + message);
        if (code < 0) {
            stopped = true;
        }
        new Thread(new Runnable() {
            public void run() {
                TaskInfo task = new TaskInfo();
                task.packageName = packageName;
                task.resultCode = code;
                task.endTime = System.currentTimeMillis();
                server.checkResult(NetworkUtils.buildTaskRequest(task));
            }
        }).start();
    }

    /** An app this task downloaded was installed: that is reported as result 0. */
    @Override
    public void onPackageEvent(int type, String installedPackage) {
        synchronized (downloaded) {
            if (!downloaded.contains(installedPackage)) {
                return;
            }
        }
        packageName = installedPackage;
        notifyResult(0, installedPackage);
    }

    private void download(String url, String pkg, String name) {
        File file = new File(apkDir, name);
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            DownloadEvent progress = new DownloadEvent(DownloadStatus.STATUS_PROCESS, pkg);
            progress.totalSize = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    if (stopped) {
                        throw new IOException("stopped");
                    }
                    out.write(chunk, 0, n);
                    progress.currentSize += n;
                    post(copy(progress));
                }
            }
            synchronized (downloaded) {
                downloaded.add(pkg);
            }
            DownloadEvent done = new DownloadEvent(DownloadStatus.STATUS_SINGLE_FINSH, pkg);
            done.filePath = file.getPath();
            done.totalSize = done.currentSize = file.length();
            post(done);
            if (autoInstall) {
                DeviceUtil.installApk(file.getPath(), context);
            }
        } catch (IOException e) {
            PLog.e(TAG, "download " + url + " " + e);
            post(new DownloadEvent(DownloadStatus.STATUS_SINGLE_FAILED, pkg));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static DownloadEvent copy(DownloadEvent event) {
        DownloadEvent copy = new DownloadEvent(DownloadStatus.STATUS_PROCESS, event.packageName);
        copy.totalSize = event.totalSize;
        copy.currentSize = event.currentSize;
        return copy;
    }

    private void post(DownloadEvent event) {
        if (callback != null) {
            callback.onStatus(event);
        }
    }
}
