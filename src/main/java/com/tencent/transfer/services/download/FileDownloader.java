/*
 * Streams one HTTP response body to a file, optionally through gzip. It counts bytes into a
 * caller-supplied AtomicLong and reports each written chunk and the finished file to the listener.
 * download resets the cancel flags and the counter on entry, then writes in 8 KB chunks while
 * checking the per-instance flag. On the way out it always clears isDownloading and disconnects.
 * cancel can be called from another thread because both flags are volatile.
 */
package com.tencent.transfer.services.download;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Downloads one file into savePath/fileName, reporting progress (type 2) and the finished file
 * (type 1) to the listener with the "key_donwload_*" keys that ApkDownloader reads.
 */
public class FileDownloader extends HttpTask {

    /** Set when a download was cancelled; the caller clears it. */
    public static volatile boolean isAborted = false;

    /**
     * Per-instance cancel flag, checked after every read; cancel sets it together with the shared
     * static one.
     */
    private volatile boolean aborted = false;

    public boolean isPaused = false;
    public boolean isDownloading = false;

    private String savePath;
    private String fileName;
    private int threadCount = 1;
    /**
     * Replaced by the caller's counter at the start of each download, so the caller can watch
     * progress through its own reference.
     */
    AtomicLong downloaded = new AtomicLong();

    public FileDownloader(Context context) {
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void cancel() {
        aborted = true;
        isAborted = true;
    }

    /**
     * Reads the body of the given connection (or of a new GET of url when it is null) into the
     * file; returns false on an error or a cancel.
     */
    public boolean download(String url, boolean unGzip, AtomicLong downloadedBytes, HttpURLConnection connection) {
        downloaded = downloadedBytes;
        downloaded.set(0);
        // Both flags are cleared on entry, so a cancel made before this call has no effect on this
        // download.
        isAborted = false;
        aborted = false;
        isDownloading = true;
        File file = new File(savePath, fileName);
        // Creates any missing folders of savePath. An existing file of the same name is
        // overwritten by the FileOutputStream below.
        file.getParentFile().mkdirs();
        try {
            if (connection == null) {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            // Any status other than 200, including 206, ends with false and no listener call; the
            // finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length. With unGzip the progress counts unpacked bytes,
            // so it can exceed this size.
            long total = connection.getContentLength();
            Bundle progress = new Bundle();
            progress.putLong("key_donwload_file_size", total);
            InputStream in = connection.getInputStream();
            if (unGzip) {
                in = new GZIPInputStream(in);
            }
            try (InputStream body = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the body and does not return 0 for a non-empty
                // buffer, so this loop stops only at the end.
                for (int n; (n = body.read(buffer)) > 0; ) {
                    // A cancel seen here stops before the chunk just read is written;
                    // try-with-resources still closes both streams.
                    if (aborted) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    // The same Bundle is sent each time with only the progress value changed, so a
                    // listener that keeps it sees later values.
                    progress.putLong("key_donwload_progress", downloaded.addAndGet(n));
                    notifyListener(2, progress);
                }
            }
            Bundle result = new Bundle();
            result.putString("key_donwload_file_path", file.getAbsolutePath());
            // The reported size is the number of bytes written, not the Content-Length value.
            result.putLong("key_donwload_file_size", downloaded.get());
            notifyListener(1, result);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Also disconnects a connection passed in by the caller.
            isDownloading = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
