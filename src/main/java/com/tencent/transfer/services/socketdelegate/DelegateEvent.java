/*
 * Connection event passed to DelegateCallback; code defaults to 0.
 */
package com.tencent.transfer.services.socketdelegate;

/**
 * Socket代理事件对象定义
 */
public class DelegateEvent {
	public DelegateEventType type;
	public int code = 0;
	public String message;
}
