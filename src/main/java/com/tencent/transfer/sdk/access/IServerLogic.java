package com.tencent.transfer.sdk.access;

/**
 * 服务端操作逻辑
 */
public interface IServerLogic extends ICommonTransferLogic {

    /**
     * 打开wifi
     */
    void openWifi();

    /**
     * 开始连接wifi ap
     * 
     * @param apNameStr ap name
     * @param transferPort 传送端口
     */
    void startAPConnection(String apNameStr, int transferPort);

    /**
     * 接收端的退出消息
     */
    void receiverExit();

    /**
     * 返回是否同意传送
     * 
     * @param isAccept 是否同意传送
     */
    public void receiverIsAccept(boolean isAccept);

    /**
     * 是否需要用户参与传送过程
     */
    public void setIsNeedUserConfirm(boolean isNeedUserConfirm);

    /**
     * 清理服务端数据
     */
    void clearStatus();

    /**
     * 请求接收端信息
     */
    void asReceiverInfoRequest(int infoType);
}
