package com.tencent.transfer.importdata;

import com.tencent.transfer.sdk.access.ILogicObsv;

import java.util.List;

/**
 * 为业务层提供接口。该接口有所有导入业务逻辑。
 */
public interface ImportDataController {

    /**
     * 设置传输状态显示观察者
     *
     * @param obs 观察者
     */
    public void setObserver(ILogicObsv obs);

    /**
     * 启动传输
     *
     * @param transferItems 需要被传输的项目列表
     */
    public void startTransfer(List transferItems);

    /**
     * 取消一个正在传输的过程。
     */
    public void cancelTransfer();

    /**
     * 一个正在传输的过程
     *
     * @return 正在传输返回true,未开始传输或传输结束都返回false.
     */
    public boolean isTransferring();
}
