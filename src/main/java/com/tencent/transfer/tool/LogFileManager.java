package com.tencent.transfer.tool;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.cloud.LogUploadInteract;
import com.tencent.transfer.services.localdata.FileIoUtil;
import com.tencent.wscl.common.FileLogger;

import java.io.File;

/**
 * 重要日志文件管理: uploads or deletes the files FileLogger writes (the "log/a/" folder that
 * BackgroundServiceLogic gives it). Upload results: 0 nothing to upload, 1 success, 2 failure.
 */
public class LogFileManager {

    private final File logDir = new File(AppContextHolder.context.getFilesDir(), "log/a");

    /** Deletes the log files without uploading them. */
    public void clearLogDirectory() {
        File[] files = logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Uploads the file FileLogger is writing, and deletes it once it is sent. */
    public int uploadCurrentLog() {
        String name = FileLogger.getCurrentLogFile();
        if (name == null || !new File(logDir, name).isFile()) {
            return 0;
        }
        return upload(new File(logDir, name)) ? 1 : 2;
    }

    /** Uploads every log file, deleting each one that is sent. */
    public int handleLogFiles() {
        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }
        int result = 1;
        for (File file : files) {
            if (file.isFile() && !upload(file)) {
                result = 2;
            }
        }
        return result;
    }

    private boolean upload(File file) {
        byte[] content = FileIoUtil.readBytes(logDir.getPath(), file.getName());
        if (content == null || !new LogUploadInteract().upload(file.getName(), content)) {
            return false;
        }
        file.delete();
        return true;
    }
}
