package com.tencent.transfer.services.socketdelegate;

/**
 * 代理事件类别定义
 */
public enum DelegateEventType {
	// 客户端连接成功
	EDele_Conn_Succ,
	// 服务端接受连接成功
	EDele_Accept_Succ,
	// 连接失败
	EDele_Conn_Fail
};
