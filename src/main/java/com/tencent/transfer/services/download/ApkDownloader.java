/*
 * Downloads one APK, saved as com.tencent.qqpim.apk under qqtransfer/apks, through a
 * FileDownloader and reports numeric statuses to a DownloadListener. The url-only download opens
 * the connection, checks the length and the controller's consent, then calls the three-argument
 * download, which builds the downloader, skips work when cancelled or when the APK is already on
 * disk, checks storage and runs the transfer. FileDownloader callbacks return through onFinish and
 * onProgressChanged and are forwarded to the listener.
 */
package com.tencent.transfer.services.download;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicLong;

public class ApkDownloader implements DownloadCallback {

    public FileDownloader downloader = null;
    private boolean cancelled = false;
    public final DownloadListener listener;

    public ApkDownloader(DownloadListener listener) {
        this.listener = listener;
    }

    /** Told the file's length when a download starts and each progress step after. */
    public interface DownloadController {

        boolean onLoadingStart(String filePath, long fileLength);

        void onLoadingFinish(String filePath, int dataLoaded);
    }

    /**
     * Wraps the controller in a ControllerListener; only objects built this way can use
     * download(String), which casts listener to that type.
     */
    public ApkDownloader(DownloadController controller) {
        this(new ControllerListener(controller));
    }

    /** Hands a DownloadController's caller the listener's status codes and progress. */
    private static final class ControllerListener implements DownloadListener {

        final DownloadController controller;
        /**
         * Starts at the failure code 2 and holds the last status reported, which download(String)
         * returns when the transfer does not succeed.
         */
        int status = 2;

        ControllerListener(DownloadController controller) {
            this.controller = controller;
        }

        public void onStart() {
        }

        public void onFinish(Bundle result) {
        }

        public void onStatusChanged(int nStatus) {
            status = nStatus;
        }

        public void onProgress(long progress) {
            // Progress is narrowed to int and passed as dataLoaded with a null path.
            controller.onLoadingFinish(null, (int) progress);
        }
    }

    /**
     * Downloads url for a DownloadController; returns the status code the listener got (1 done,
     * 2 failed, 3 no space, 5 no storage).
     */
    public int download(String url) {
        ControllerListener controllerListener = (ControllerListener) listener;
        // Reset so a status left by an earlier call is not returned.
        controllerListener.status = 2;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            int length = connection.getContentLength();
            // A missing length (-1), zero, or a refusal from onLoadingStart gives 2 before
            // anything is written.
            if (length <= 0 || !controllerListener.controller.onLoadingStart(null, length)) {
                return 2;
            }
            // Length is passed in KB, rounded down: 5,000,000 bytes becomes 4882, later checked as
            // 4,999,168 bytes against free space.
            if (download(url, length / 1024, connection) && !isCancelled()) {
                return 1;
            }
        } catch (java.io.IOException e) {
            PLog.error("ApkDownloader", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on IOException, cancellation or a failed transfer; returns whatever status the
        // listener last recorded.
        return controllerListener.status;
    }

    private boolean initDownloader(Context context) {
        String downloadPath = null;

        // Save root prefers mounted external storage and falls back to the app's files directory.
        downloadPath = DownloadUtil.getExternalStoragePath();

        if (downloadPath == null) {
            downloadPath = context.getFilesDir().getAbsolutePath();
            if (downloadPath == null)
                return false;
        }

        downloader = new FileDownloader(context);

        downloader.setSavePath(downloadPath + File.separator + "qqtransfer/apks");
        downloader.setListener(this);
        downloader.setThreadCount(1);// 设置为一个线程
        return true;
    }

    public boolean download(String url, int size, HttpURLConnection connection) {
        boolean bRet = false;

        if (url == null || url.length() <= 0) {
            return bRet;
        }

        if (initDownloader(AppContextHolder.context) == false) {
            return bRet;
        }

        // When already cancelled, only onStart is reported and true returned; download(String)
        // then sees the cancel flag and returns the stored status.
        if (isCancelled()) {
            bRet = true;
            listener.onStart();
            return bRet;
        }

        // An APK already present where getApkPath looks counts as success without downloading.
        String apkPath = SoftwareUtil.getApkPath("com.tencent.qqpim");
        if (apkPath != null && apkPath.length() > 0) {
            File tFile = new File(apkPath);
            if (tFile != null && tFile.exists()) {
                return true;
            }
        }

        if (DownloadUtil.getExternalStoragePath() == null) {
            bRet = false;
            listener.onStatusChanged(5);
            return bRet;
        }

        StorageInfo sdcardInfo = new StorageInfo();
        StorageInfo dataInfo = new StorageInfo();
        StorageStats.fillSdcardStats(sdcardInfo);
        StorageStats.fillDataStats(dataInfo);
        // Free space is compared on external storage; too little gives status 3.
        if (size * 1024 > sdcardInfo.availableBytes) {
            bRet = false;

            listener.onStatusChanged(3);

            return bRet;
        }

        downloader.setFileName("com.tencent.qqpim.apk");
        AtomicLong downloadedSize = new AtomicLong();
        bRet = downloader.download(url, false, downloadedSize, connection);
        if (!bRet) {
            // A failure caused by an abort is not reported as 2; instead the pause, downloading
            // and static abort flags are reset so a later download does not find them set.
            if (!FileDownloader.isAborted) {
                listener.onStatusChanged(2);
            } else {
                downloader.isPaused = false;
                downloader.isDownloading = false;
                FileDownloader.isAborted = false;
            }
        } else {

            listener.onStatusChanged(1);
        }

        return bRet;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        // Cancelling before a downloader exists only sets the flag; download checks it after
        // creating the downloader.
        if (cancelled == true && downloader != null)
            downloader.cancel();
    }

    /** Bytes of the current download received so far. */
    public long getDownloadSize() {
        return downloader == null ? 0 : downloader.downloaded.get();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        this.setCancelled(true);
    }

    @Override
    public void onFinish(Bundle result) {
        listener.onFinish(result);
    }

    @Override
    public void onProgressChanged(Bundle data) {
        PLog.info("RecommendDownload", "onProgressChanged");
        if (data != null) {
            long fileSize = data.getLong("key_donwload_file_size");
            long progress = data.getLong("key_donwload_progress");

            listener.onProgress(progress);

        }
    }

}
