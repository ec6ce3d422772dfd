/*
 * Contract for driving the device's Wi-Fi radio and soft access point. A caller initialises it
 * with a Context, registers listeners, scans, connects to an SSID, creates, opens or closes an AP,
 * and switches Wi-Fi, and can query the local IP, device name and current state.
 */
package com.tencent.transfer.services.matchingsrv;

import android.content.Context;

public interface WifiApController {

    /**
     * 初始化
     */
    public void init(Context context);

    /**
     * Registers the raw state listener and the connection-result callback in one call.
     */
    void setListener(WifiStateListener listener, EventCallback callback);

    /**
     * 连接AP
     */
    public void connectWifi(String ssid);

    /**
     * 启动扫描
     */
    public void startScan();

    /**
     * 获取本机ip
     */
    public String getLocalIp();

    /**
     * 设置AP开关
     */
    public void setApEnabled(boolean b, int mAccessPointChannel);

    /**
     * 开AP
     */
    public void openAp();

    /**
     * 关AP
     */
    public void closeAp();

    /**
     * 释放
     */
    public void release();

    /**
     * 创建AP
     */
    public int createAp(String name, int mAccessPointChannel, String tmpApPwd);

    /**
     * 返回设备名
     */
    public String getDeviceName();

    /**
     * 开WIFI
     */
    public void startWifi();

    /**
     * 关WIFI
     */
    public void stopWifi();

    /**
     * 检测本机wifi或者ap状态
     */
    public void checkState();
}
