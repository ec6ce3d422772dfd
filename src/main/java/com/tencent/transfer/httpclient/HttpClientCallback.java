package com.tencent.transfer.httpclient;

import protocol.ReceiverInfoResponse;
import protocol.ReceiverExitRequest;
import protocol.SendAskResponse;

/**
 * Receives the results of HttpClientRequester calls. When result is false, resp is an empty
 * default object rather than null, so check result before reading it. Nothing is reported for
 * requestClientStatus.
 */
public interface HttpClientCallback
{
    /**
     * 获取接收端信息请求的结果
     *
     * @param result 请求是否成功
     * @param resp   响应内容
     */
    void onReceiverInfo(boolean result, ReceiverInfoResponse resp);

    /**
     * 通知接收端退出请求的结果
     *
     * @param result  请求是否成功
     */
    void onReceiverExit(boolean result);

    /**
     * 请求发送的结果
     *
     * @param result    请求是否成功
     * @param resp      响应内容
     */
    void onSendAsk(boolean result, SendAskResponse resp);

    /**
     * 发送接受状态请求的结果
     *
     * @param result  请求是否成功
     */
    void onAcceptState(boolean result);

    /**
     * 关闭AP连接请求的结果
     *
     * @param result  请求是否成功
     * @param resp    响应内容
     */
    void onCloseAp(boolean result, ReceiverExitRequest resp);
}
