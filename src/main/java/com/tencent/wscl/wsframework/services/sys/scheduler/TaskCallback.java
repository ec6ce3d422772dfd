package com.tencent.wscl.wsframework.services.sys.scheduler;

import com.tencent.wscl.wsframework.services.sys.Message2;

/**
 * 任务回调接口
 */
public interface TaskCallback {

	/**
	 * 空闲时的回调
	 */
	void onIdle();
	
	/**
	 * 事件回调
	 * @param msg 事件数据
	 */
	void onEvent(final Message2 msg);
	
	/**
	 * 错误报告回调
	 * @param file 文件名
	 * @param message 消息
	 * @param line 行号
	 */
	void onReport(final String file, final String message, int line);
}
