package com.tencent.transfer.sdk.access;

/**
 * 客户端拒绝连接服务器类型
 */
public class ClientRejectConnectType {

    /**
     * 连接个数超出限制
     */
    public static final int _MAX_RECEIVER_LIMIT = 1;

    /**
     * 传送中...
     */
    public static final int _TRANSFERING = 2;

    /**
     * 版本过低
     */
    public static final int _VERSION_TOO_LOW = 3;

    /**
     * 其它未知原因
     */
    public static final int _OTHER = 4;
}
