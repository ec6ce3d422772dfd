/*
 * Static logger that sends each message to logcat, to a file on external storage, or both,
 * depending on two switches. Every public level method funnels into doLog, which prefixes the
 * calling code location. The file path applies a minimum level and then either encrypts the line
 * and appends it with a length prefix, or appends plain text to a separate file. The static
 * initializer picks a timestamped file only if storage is mounted when the class loads; if it is
 * not, file output stays off for the whole process.
 */
package com.tencent.wscl.common;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.tencent.wscl.crypto.LengthPrefixCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PLog {
    
    private static final String TAG = "Plog";
    
    private static boolean mIsSDCardMounted = false;
    
    private static boolean sLogcatDisplay = false;
    
    private static boolean sLogFile = false;
    
    private static boolean sEncrypt = true;
    
    /**
     * Minimum level for file output only; compared with the Log constants, which rise from VERBOSE
     * to ASSERT.
     */
    private static int sLogLevel = Log.VERBOSE;
    
    /**
     * 日志文件路径
     */
    private static String sLogFilePath = null;
    
    public static void setLogcatSwitch(boolean debug) {
        sLogcatDisplay = debug;
    }
    
    public static boolean getLogcatSwitch() {
        return sLogcatDisplay;
    }
    
    public static void setLogFileSwitch(boolean openLogFile) {
        sLogFile = openLogFile;
    }
    
    public static boolean getLogFileSwitch() {
        return sLogFile;
    }
    
    public static void setLogLevel(int logLevel) {
        setLOG_WRITE_LEVEL(logLevel);
    }
    
    public static void setLogEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }
    
    /**
     * Accepted only if the path has a parent directory, which is created; a bare name such as
     * "a.log" leaves the previous path unchanged.
     */
    public static void setLogFilePath(String string) {
        File f = new File(string);
        File fDir = f.getParentFile();
        if (fDir != null) {
            fDir.mkdirs();
            sLogFilePath = string;
        }
    }
    
    /**
     * Shared by every call to writeToFile, which clears and refills it while holding the class
     * lock taken by static synchronized.
     */
    private static StringBuilder sStringBuilder = new StringBuilder(128);
    
    private static final int getLOG_WRITE_LEVEL() {
        return sLogLevel;
    }
    
    private static void setLOG_WRITE_LEVEL(int logLevel) {
        sLogLevel = logLevel;
    }
    
    static {
        // Runs once at class load; storage mounted later leaves mIsSDCardMounted false, so no file
        // is written.
        String sStat = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sStat)) {
            // 没有mount
            mIsSDCardMounted = false;
        } else {
            mIsSDCardMounted = true;
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "belnonor" + File.separator + "log");
            file.mkdirs();
            // Each process gets its own file, named from the load-time timestamp plus ".log".
            sLogFilePath = file.getPath() + File.separator
                    + DateFormat.format("yyyyMMddkkmmss", new Date()) + ".log";
        }
    }
    
    public static void v(String tag, String msg) {
        doLog(Log.VERBOSE, tag, msg);
    }
    
    public static void d(String tag, String msg) {
        doLog(Log.DEBUG, tag, msg);
    }
    
    public static void i(String tag, String msg) {
        doLog(Log.INFO, tag, msg);
    }
    
    public static void w(String tag, String msg) {
        doLog(Log.WARN, tag, msg);
    }
    
    /**
     * 便于将Throwable信息打印到错误日志
     *
     * @param tag
     * @param tr
     */
    public static void e(String tag, Throwable tr) {
        // A null throwable logs nothing.
        if (tr != null) {
            e(tag, tr.toString());
        }
    }
    
    /**
     * 便于将Throwable信息打印到错误日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg,
                                                   Throwable tr) {
        // When tr is null the message is dropped too; otherwise msg and tr.toString() are joined
        // with no separator.
        if (tr != null) {
            e(tag, msg + tr.toString());
        }
    }
    
    public static void e(String tag, String msg) {
        doLog(Log.ERROR, tag, msg);
    }
    
    public static void a(String tag, String msg) {
        doLog(Log.ASSERT, tag, msg);
    }

    /**
     * These long-named aliases only forward, so getCodeLineInfo still skips them as PLog frames
     * and reports their caller.
     */
    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void errorWithThrowable(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static void assertLog(String tag, String msg) {
        a(tag, msg);
    }
    
    private static void doLog(int level, String tag, String msg) {
        // Stack inspection is skipped entirely when both switches are off, which keeps disabled
        // logging cheap.
        if ((sLogcatDisplay) || (sLogFile)) {
            String codeLine = getCodeLineInfo();
            if (codeLine != null) {
                msg = codeLine + "_" + msg;
            }
            // Logcat gets every level; sLogLevel filters only the file.
            if (sLogcatDisplay) {
                Log.println(level, tag, msg);
            }
            if (mIsSDCardMounted && sLogFile) {
                writeToFile(level, tag, msg);
            }
        }
    }
    
    private static final synchronized void writeToFile(int level, String tag,
                                                       String msg) {
        // With sLogLevel at Log.WARN, VERBOSE, DEBUG and INFO lines stop here while logcat still
        // shows them.
        if (level < getLOG_WRITE_LEVEL()) {
            return;
        }
        // Levels outside the six Log constants keep a blank level character.
        char levelStr = ' ';
        switch (level) {
            case Log.ASSERT:
                levelStr = 'A';
                break;
            case Log.VERBOSE:
                levelStr = 'V';
                break;
            case Log.DEBUG:
                levelStr = 'D';
                break;
            case Log.INFO:
                levelStr = 'I';
                break;
            case Log.WARN:
                levelStr = 'W';
                break;
            case Log.ERROR:
                levelStr = 'E';
                break;
        }
        sStringBuilder.delete(0, sStringBuilder.length());
        sStringBuilder.append(SimpleDateFormat.getDateTimeInstance().format(
                new Date(System.currentTimeMillis())));
        sStringBuilder.append(" ");
        sStringBuilder.append(levelStr);
        sStringBuilder.append("\t");
        sStringBuilder.append(tag);
        sStringBuilder.append(" : ");
        sStringBuilder.append(msg);
        sStringBuilder.append("\r\n");
        writeLogToFile(sStringBuilder.toString());
    }
    
    private static final synchronized void writeLogToFile(
            final String logmsg) {
        if (logmsg == null || logmsg.length() < 1) {
            Log.e(TAG, "writeLogToFile logmsg null");
            return;
        }
        
        FileOutputStream fos = null;
        OutputStream os = null;
        OutputStreamWriter ow = null;
        try {
            String slogFilePath;
            // The fallback is the log directory used by the static initializer, with no file name
            // added.
            if (sLogFilePath == null) {
                slogFilePath = Environment.getExternalStorageDirectory()
                        + File.separator + "belnonor" + File.separator + "log";
            } else {
                slogFilePath = sLogFilePath;
            }
            
            if (sEncrypt) {
                byte[] indexBuffer = logmsg.getBytes("utf-8");
                // 加密需要字节数组
                byte[] targetArray = indexBuffer;
                {
                    // 加密
                    targetArray = EncryptTool.encrypt(targetArray);
                }
                if (targetArray == null) {
                    Log.e(TAG, "writeLogToFile bytes null");
                    return;
                }
                fos = new FileOutputStream(slogFilePath, true);
                os = fos;
                int len = targetArray.length;
                // Each encrypted record is the length prefix followed by the ciphertext, so a
                // reader can split the appended file back into lines; a null from
                // EncryptTool.encrypt writes nothing.
                byte[] byteLen = LengthPrefixCodec.encodeLength(len);// 写入长度前缀
                os.write(byteLen);
                os.write(targetArray);
                
                os.flush();
            } else {
                // Plain text goes to a different file named by appending "real.log" to the
                // configured path, so "x.log" becomes "x.logreal.log" and encrypted and plain
                // records never share a file.
                fos = new FileOutputStream(slogFilePath
                        + "real.log", true);
                ow = new OutputStreamWriter(fos);
                
                ow.write(logmsg);
                ow.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeOutputStream(os);
            closeOutputStream(fos);
            closeWrite(ow);
        }
    }
    
    private static String getCodeLineInfo() {
        // The first frame outside native code, Thread and PLog is the caller, formatted as
        // "[threadId:File.java:method:line]".
        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();
        
        if (stackTraceElements != null) {
            
            for (StackTraceElement element : stackTraceElements) {
                
                if (element != null
                        && !element.isNativeMethod()
                        && !element.getClassName().equals(
                        Thread.class.getName())
                        && !element.getClassName().equals(PLog.class.getName())) {
                    return "[" + Thread.currentThread().getId() + ":"
                            + element.getFileName() + ":"
                            + element.getMethodName() + ":"
                            + element.getLineNumber() + "]";
                }
            }
        }
        return null;
    }
    
    private static final void closeOutputStream(OutputStream o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private static final void closeWrite(Writer o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
