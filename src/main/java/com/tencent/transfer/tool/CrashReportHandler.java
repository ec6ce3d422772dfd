package com.tencent.transfer.tool;

import com.tencent.transfer.tool.util.ExceptionCallback;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃记录: writes an uncaught exception's stack trace to the log and to FileLogger's file, from
 * which LogFileManager uploads it.
 */
public class CrashReportHandler implements ExceptionCallback {

    @Override
    public boolean onException(Throwable tr) {
        StringWriter trace = new StringWriter();
        tr.printStackTrace(new PrintWriter(trace));
        PLog.e("CrashReportHandler", trace.toString());
        FileLogger.log("CrashReportHandler", trace.toString());
        return true;
    }
}
