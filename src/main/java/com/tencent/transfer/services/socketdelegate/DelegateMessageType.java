package com.tencent.transfer.services.socketdelegate;

/**
 * Socket数据消息类别
 */
public enum DelegateMessageType {
	// 连接关闭
	EDele_Socket_Close,
	// 数据接受错误
	EDele_Data_Err,
	// 接受到数据
	EDele_Data_Received,
	// 数据已发送
	EDele_Data_Sended
};
