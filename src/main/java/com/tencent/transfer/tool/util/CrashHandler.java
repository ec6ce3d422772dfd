/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was installed before it. On a crash it runs the optional callback, waits one second, then passes
 * the same thread and throwable on to the earlier handler, so the usual crash handling still
 * follows.
 */
package com.tencent.transfer.tool.util;

/**
 * 全局的异常抛出处理类
 * 1、记录异常
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;	//系统默认的异常处理器
	private final ExceptionCallback callback;	//自定义的异常处理回调
	
	//构造函数：
	public CrashHandler(ExceptionCallback callback) {
		this.callback = callback;
		// Must be read before the next line replaces it, or the handler would later chain to
		// itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();	// 系统异常处理器
		Thread.setDefaultUncaughtExceptionHandler(this); // 将自己定义的异常处理器设置成系统的异常处理器
	}
	
	//uncaughtException()函数：处理异常信息
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// 1、如果没有自定义回调，则系统处理异常
		if (callback == null) {
			if (defaultHandler != null)
				defaultHandler.uncaughtException(thread, throwable);
			return;
		} else {
			callback.onException(throwable);	//回调自定义的异常处理函数
			
			// 2、等待一秒
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
		}
		
		// 3、交给系统默认的异常处理器
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, throwable);
	}
}
