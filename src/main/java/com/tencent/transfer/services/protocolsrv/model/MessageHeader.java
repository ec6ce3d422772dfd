/*
 * Plain mutable holder for a protocol packet header: numeric type, length and version fields plus
 * application, device, token and login strings, with no behaviour of its own.
 */
package com.tencent.transfer.services.protocolsrv.model;

/**
 * 通信协议包头对象
 */
public class MessageHeader {
    public int type;                        // 报文类型
    public int length;                        // 报文长度
    public int version;                    // 协议版本
    public String appKey;                    // 应用key
    public String appId;                    // 应用id
    public String deviceId;                    // 设备id
    public String token;                    // 令牌
    public String userName;    				// 用户名
    public String password;         		// 口令
}
