/*
 * Plain holder for one receiver's name, SD-card presence, free space in megabytes and connection
 * type, all kept in public mutable fields.
 */
package com.tencent.transfer.sdk.access;

/**
 * 客户端收集到的接收端的设备信息
 */
public class ReceiverInfo {

    /**
     * 设备名称
     */
    public String devName = "";

    /**
     * 是否有sd卡
     */
    public boolean isHasSdcard = false;

    /**
     * sd卡可用空间，单位M
     */
    public int availableSpaceInM = 0;
    
    /**
     * 连接ap类型
     */
    public int type = 0;
    /**
     * 代表通过通用方式建立ap 或者 二维码
     */
    public static final int CONNECT_AP_BY_LIST_OR_AUTO = 0;
    /**
     * Value for type when the connection came from a scanned QR code; 0 above covers list or
     * automatic.
     */
    public static final int CONNECT_AP_SCAN_QR_CODE = 1;

    /**
     * 构造方法
     * 
     * @param name 设备名称
     */
    public ReceiverInfo(String name, boolean hasSdcard, int availableSpaceInM, int type) {
        this.devName = name;
        this.isHasSdcard = hasSdcard;
        this.availableSpaceInM = availableSpaceInM;
        this.type = type;
    }
}
