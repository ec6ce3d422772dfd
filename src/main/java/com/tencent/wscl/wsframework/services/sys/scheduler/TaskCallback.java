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
	 * 连接建立后报告对端地址的回调
	 * @param host 主机名
	 * @param ip IP地址
	 * @param port 端口
	 */
	void onReport(final String host, final String ip, int port);
}
