/*
 * Engine interface: it creates requests and looks up responses by Command, takes listeners and a
 * cancel flag, and is started and stopped.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.transfer.consumer.Command;

/**
 * engine即引擎，每个引擎运行着一个任务。
 */
public interface TransferManager {

    //新建请求
    TransferRequest createRequest(Command cmd, TransferResponse response);

    //查看请求，获取response
    TransferResponse getResponse(Command cmd);

    //初始化引擎
    void start();


    //设置事件监听。
    void addListener(TransferListener chain);

    //设置执行状态
    void setCancelled(boolean cancelled);

    void stop();



}
