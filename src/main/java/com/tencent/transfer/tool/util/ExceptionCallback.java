/*
 * Hook that CrashHandler calls with each uncaught throwable; CrashHandler ignores the returned
 * boolean.
 */
package com.tencent.transfer.tool.util;

public interface ExceptionCallback {
	public boolean onException(Throwable tr);
}
