/*
 * Turns a Throwable into multi-line text: its toString first, then one line per non-null stack
 * frame, each ending in "\n".
 */
package com.tencent.wscl.common;

/**
 * 通过获得方法调用栈信息用于打印
 */
public class StackTraceUtil {
    
    /**
	 * 根据一个Throwable 对象来获得栈信息字符串
	 * 
	 * @param t
	 * @return
	 */
    public static String getStackTraceString(Throwable t) {
        String stackTraceS = null;
        if (t != null) {
            StringBuilder sB = new StringBuilder();
            sB.append(t.toString() + "\n");
            StackTraceElement[] stackTraces = t.getStackTrace();
            if (stackTraces != null) {
                for (StackTraceElement stackTrace : stackTraces) {
                    if (stackTrace != null) {
                        sB.append(stackTrace.toString() + "\n");
                    }
                }
                stackTraceS = sB.toString();
            }
        }
        // A null Throwable or a null frame array gives null rather than an empty string.
        return stackTraceS;
    }
}
