package com.tencent.transfer.sdk.access;

import com.tencent.transfer.services.httpserver.ResourceResolver;

/**
 * HTTPLOGIC
 */
public interface IHttpLogic {

    /**
     * 初始化服务
     */
    void init(int port, String sdCardPath, ResourceResolver callback);

    /**
     * 打开AP
     */
    void openAP();

    /**
     * 关闭AP
     */
    void closeAP();

    /**
     * 设置obs
     * 
     * @param obs
     */
    void setObserver(ILogicObsv obs);

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();
}
