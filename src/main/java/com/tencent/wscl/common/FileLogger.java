/*
 * Appends encrypted log lines to a file in a configured directory when enabled. log checks the
 * flag, then writeLog, under a lock, prefixes caller info, makes sure both directories exist,
 * picks or creates the target file and passes a formatted line to writeEncryptedLog. Each record
 * on disk is a length prefix from LengthPrefixCodec followed by the bytes from
 * EncryptTool.encrypt. setLogPaths must be called before logging is enabled, because writeLog
 * builds File objects from those paths; any failure is caught and only reported to logcat.
 */
package com.tencent.wscl.common;

import android.util.Log;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.crypto.LengthPrefixCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将日志加密后写入文件
 */
public class FileLogger {
    
    /**
     * 调试用的tag
     */
    private static final String TAG = new String("PEncryptLog");
    
    /**
     * 是否启动log，默认不启用
     */
    private static boolean enabled = false;
    
    /**
     * 当前log文件
     */
    private static String currentLogFile = null;
    
    /**
     * log文件所在目录
     */
    private static String logDir = null;
    
    /**
     * 根目录
     */
    private static String rootDir = null;
    
    /**
     * 设置log目录
     */
    public static void setLogPaths(String root, String logFullPath) {
        // Paths are later joined by plain concatenation (logDir plus file name), so logFullPath
        // must end with a separator.
        rootDir = root;
        logDir = logFullPath;
    }
    
    /**
     * 启动自动写文件
     * 
     * @param isEnabled
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
    
    /**
     * 是否启动自动写文件
     */
    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 写到log文件
     * 
     * @param tag
     * @param message
     */
    public static void log(String tag, String message) {
        if (enabled) {
            writeLog(tag, message);
        }
    }
    
    /**
     * 写log文件
     * 
     * @param tag
     * @param message
     */
    private static void writeLog(String tag, String message) {
        // TAG is built with new String, so this monitor is not the interned "PEncryptLog" literal.
        // Holding it keeps the file choice and the append of one line from interleaving between
        // threads.
        synchronized (TAG) {
            try {
                String tmp = getCallerInfo();
                if (tmp != null) {
                    message = tmp + "_" + message;
                }
                // With a null fileName these calls only run mkdirs and return null; rootDir is
                // made before logDir.
                createFileIfMissing(rootDir, null);
                createFileIfMissing(logDir, null);
                // Evaluated again on every write, so any file present in the directory can become
                // the target; a new file is created only when the directory is empty.
                currentLogFile = findLatestLogFile();
                if (currentLogFile == null) {
                    // 还未创建log文件时创建
                    currentLogFile = createFileIfMissing(logDir,
                            buildLogFileName() + ".log");
                }
                writeEncryptedLog(formatLine('E', tag, message), logDir
                        + currentLogFile);
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
            }
        }
    }
    
    /**
     * 查找log文件，把数组的第一个文件当作当前文件
     * 
     * @return
     */
    private static String findLatestLogFile() {
        // listFiles returns null for a missing or unreadable directory; otherwise the first entry
        // in the order the file system returns is used, not the newest by time.
        File fileDir = new File(logDir);
        File fileList[] = fileDir.listFiles();
        if (fileList == null || fileList.length == 0) {
            return null;
        } else if (fileList != null && fileList.length > 0) {
            return fileList[0].getName();
        }
        return null;
    }
    
    /**
     * 格式化
     * 
     * @param level
     * @param tag
     * @param message
     */
    private static String formatLine(char level, String tag, String message) {
        // Produces a line such as "<localized date time>[E]Tag : [12:Foo.java:run:40]_text\r\n";
        // writeLog always passes 'E' as the level.
        return new StringBuilder(128)
                .append(
                        SimpleDateFormat.getDateTimeInstance().format(
                                new java.util.Date(System.currentTimeMillis())))
                .append('[').append(level).append(']').append(tag)
                .append(" : ").append(message).append("\r\n")
                .toString();
    }
    
    /**
     * 创建log文件
     * 
     * @param dir
     * @param fileName
     * @throws IOException
     */
    private static String createFileIfMissing(String dir, String fileName)
            throws IOException {
        // Returns the name only when it created a new file; a null name or an existing file
        // returns null, after the directory has been made.
        String result = fileName;
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            // 目录不存在则创建
            fileDir.mkdirs();
        }
        if (result == null) {
            return null;
        }
        File file = new File(dir + fileName);
        if (file.exists()) {
            return null;
        }
        file.createNewFile();
        return result;
    }
    
    /**
     * 加密后写log文件
     * 
     * @param logmsg
     */
    private static final void writeEncryptedLog(final String logmsg,
            final String fullPath) {
        if (logmsg == null || logmsg.length() < 1) {
            Log.e(TAG, "writeLogToFile logmsg null");
            return;
        }
        FileOutputStream fos = null;
        OutputStream os = null;
        Writer ow = null;
        try {
            byte[] indexBuffer = logmsg.getBytes("utf-8");
            // 加密需要字节数组
            byte[] targetArray = indexBuffer;
            // A null result from EncryptTool.encrypt skips the write, so no length prefix is
            // appended without its data.
            targetArray = EncryptTool.encrypt(indexBuffer);
            if (targetArray == null) {
                Log.e(TAG, "writeLogToFile bytes null");
                return;
            }
            // Opened in append mode; the prefix written before the ciphertext lets a reader split
            // the file back into separate encrypted records.
            fos = new FileOutputStream(fullPath, true);
            os = fos;
            // 写入长度前缀
            int length = targetArray.length;
            byte[] temp = LengthPrefixCodec.encodeLength(length);
            os.write(temp);
            os.write(targetArray);
            os.flush();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            closeStream(os);
            closeStream(fos);
            closeWriter(ow);
        }
    }
    
    /**
     * 生成log文件名，此文件名不含.log后缀
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    private static String buildLogFileName() {
        StringBuffer bufferFile = new StringBuffer(9);
        // The name is the device ID, an underscore and a 14-digit local timestamp yyyyMMddHHmmss;
        // an empty device ID leaves the name starting with "_".
        bufferFile.append(DeviceInfo.getDeviceId(AppContextHolder.context) + "_");
        java.util.Date tempDate = new java.util.Date();
        // Date's deprecated getters give the year minus 1900 and a zero-based month, hence +1900
        // and +1; each field below 10 gets a leading "0", so month index 2 becomes "03" and minute
        // 7 becomes "07".
        bufferFile.append(tempDate.getYear() + 1900);
        int mouth = tempDate.getMonth();
        bufferFile.append(mouth + 1 > 9 ? mouth + 1 : "0" + (mouth + 1));
        int date = tempDate.getDate();
        bufferFile.append(date > 9 ? date : "0" + date);
        mouth = tempDate.getHours();
        bufferFile.append(mouth > 9 ? mouth : "0" + mouth);
        mouth = tempDate.getMinutes();
        bufferFile.append(mouth > 9 ? mouth : "0" + mouth);
        mouth = tempDate.getSeconds();
        bufferFile.append(mouth > 9 ? mouth : "0" + mouth);
        return bufferFile.toString();
    }
    
    /**
     * 获得调用者信息
     * 
     * @return
     */
    private static String getCallerInfo() {
        // The first frame that is not native, not in Thread and not in FileLogger is the code that
        // called log, reported as "[threadId:File.java:method:line]".
        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();
        
        if (stackTraceElements != null) {
            
            for (StackTraceElement element : stackTraceElements) {
                
                if (element != null && !element.isNativeMethod()
                        && !element.getClassName().equals(Thread.class.getName())
                        && !element.getClassName().equals(FileLogger.class.getName())) {
                    return "[" + Thread.currentThread().getId() + ":"
                            + element.getFileName() + ":"
                            + element.getMethodName() + ":"
                            + element.getLineNumber() + "]";
                }
            }
        }
        return null;
    }
    
    /**
     * 获取当前log文件名
     * 
     * @return
     */
    public static String getCurrentLogFile() {
        // Set only by writeLog, so it is null until a write has run, and it holds a bare file name
        // rather than a full path.
        return currentLogFile;
    }
    
    private static void closeStream(OutputStream o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                Log.e(FileLogger.TAG, "Cant close output stream " + e.getMessage());
            }
        }
    }
    
    private static void closeWriter(Writer o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                Log.e(FileLogger.TAG, "Cant close writer " + e.getMessage());
            }
        }
    }
}
