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
     * @param sendAddr        发送的地址
     * @param iconUrl         应用图标
     * @param preferProtocolVer 首选协议版本
     * @param protoHandler    协议处理
     * @param preferPort      首选端口号
     */
    void requestReceiverInfo(
            String sendAddr, String iconUrl, int preferProtocolVer, ReceiverDeviceInfo protoHandler, int preferPort);

    /**
     * 通知接收端自己即将退出
     *
     * @param deviceName 设备名
     * @param deviceId    设备id
     */
    void requestReceiverExit(String deviceName, String deviceId);

    /**
     * 问接收端现在是否能发送，请求发送
     *
     * @param sendFlag       发送标志
     * @param sendAddress 发送地址
     * @param content     上传内容
     */
    void requestSendAsk(String sendFlag, String sendAddress, ArrayList<String> content);

    /**
     * 通知接收端是否接受
     *
     * @param finished  是否接受
     * @param alertKey  传送ID
     * @param sendMode  发送模式
     */
    void requestAcceptState(boolean finished, String alertKey, int sendMode);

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
