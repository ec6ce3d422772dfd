package com.tencent.transfer.sdk.access;

import java.util.List;

/**
 * 客户端操作逻辑
 */
public interface IClientLogic extends ICommonTransferLogic {

    /**
     * 获得手机可视区域结果集
     * 
     * @return
     */
    List getReceivers();

    /**
     * 向接收端发送取得联系人请求
     * 
     * @param receiverName
     * @param optionRequestType
     */
    void sendOptionReqToReceiver(String receiverName, int optionRequestType);

    /**
     * 设置客户端最多连接的个数
     * 
     * @param hasLimit
     * @param maxNum
     */
    void setMaxReceiverNum(boolean hasLimit, int maxNum);

    /**
     * 关闭AP
     */
    void closeAP();

    /**
     * 客户端主动退出
     */
    void senderExit();

    /**
     * 启动AP 开始连接
     */
    void openAP();

    /**
     * 设置传送中时是否拒绝接收端连接
     */
    public void setIsTransferingRejectReceiver(boolean isRejectReceiver);

    /**
     * 客户端向服务器发送请求
     * 
     * @param requestArgs
     */
    void senderAskToSend(SendRequestArgs requestArgs);
}
