package com.tencent.transfer.httpclient;

import protocol.ReceiverDeviceInfo;

import java.util.ArrayList;

/**
 * Http连接的请求以及响应
 */
public interface HttpClientRequester
{
    /**
     * 保存url请求的地址
     *
     * @param url URL地址
     */
    void setUrl(String url);

    /**
     * 设置请求结果的回调
     *
     * @param callback 响应回调
     */
    void setListener(HttpClientCallback callback);

    /**
     * 获取接收端信息
     *
     * @param deviceName 设备名
     * @param ip         IP地址
     * @param port       端口号
     * @param deviceInfo 设备信息
     * @param type       连接ap类型
     */
    void requestReceiverInfo(
            String deviceName, String ip, int port, ReceiverDeviceInfo deviceInfo, int type);

    /**
     * 通知接收端自己即将退出
     *
     * @param deviceName 设备名
     * @param ip         IP地址
     */
    void requestReceiverExit(String deviceName, String ip);

    /**
     * 问接收端现在是否能发送，请求发送
     *
     * @param senderName  发送端名称
     * @param transferKey 传送key
     * @param items       请求发送的数据项
     */
    void requestSendAsk(String senderName, String transferKey, ArrayList<String> items);

    /**
     * 通知接收端是否接受
     *
     * @param accepted  是否接受
     * @param ip        IP地址
     * @param port      端口号
     */
    void requestAcceptState(boolean accepted, String ip, int port);

    /**
     * 通知接收端关闭AP连接
     *
     * @param deviceName 设备名
     * @param deviceId    设备id
     */
    void requestCloseAp(String deviceName, String deviceId);

    /**
     * 传递给接收端一些额外信息
     *
     * @param code     开关标识
     */
    void requestClientStatus(int code);
}
