package com.tencent.transfer.sdk.access;

/**
 * 管理Wifi连接和断开的逻辑
 */
public interface IWifiNetworkLogic {

    /**
     * 保存现在的wifi状态
     */
    void saveWifiState();

    /**
     * 启动网络管理
     */
    void startLogic();

    /**
     * 停止网络管理
     */
    void stopLogic();

    /**
     * 恢复原来的wifi状态
     */
    void resetWifiState();

    /**
     * 获取wifi锁定
     */
    void acquireWifiLock();

    /**
     * 释放wifi锁定
     */
    void releaseWifiLock();
}
