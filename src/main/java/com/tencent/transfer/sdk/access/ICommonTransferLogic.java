package com.tencent.transfer.sdk.access;

import java.util.List;

/**
 * 通用的客户端和服务端传送命令
 */
public interface ICommonTransferLogic {

    /**
     * 取消传送，不管当前在哪个步骤，都执行
     */
    void cancelTransfer();

    /**
     * 开始传送命令
     * 
     * @param transferArgs
     */
    void startTransferData(List transferArgs);

    /**
     * 设置接口回调obs
     * 
     * @param obs
     */
    void setObserver(ILogicObsv obs);
}
