/*
 * Interface for the transfer layer that groups queue lifecycle (open, close, release), listener
 * registration, and lookups of data access by Command.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.transfer.consumer.Command;

/**
 * transfer中使用。
 * 1 封装通信层面的事件。
 * 2 封装数据管理的存取。
 */
public interface TransferController {


    //清理消息队列。
    void open();

    //注册事件。
    void onEvent(TransferListener bus);


    //关闭消息队列。
    void close();

    //释放队列。
    void release();

    //获取一个dataAccess。
    DataResponse getDataAccess(Command cmd);

    /**
     * Unlike getDataAccess, this takes an extra argument with the command and returns only a
     * ResultStatus.
     */
    ResultStatus getDataAccessFor(Object extra, Command cmdType);

}
