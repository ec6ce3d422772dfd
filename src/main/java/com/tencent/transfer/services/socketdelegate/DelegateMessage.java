/*
 * Data, error or close message passed to DelegateListener; unset fields keep their defaults.
 */
package com.tencent.transfer.services.socketdelegate;

/**
 * Socket数据消息类
 */
public class DelegateMessage {
	public int resultCode;
	public DelegateMessageType type;
	public byte[] data;
	public String message;
}
