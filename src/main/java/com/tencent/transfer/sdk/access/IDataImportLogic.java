package com.tencent.transfer.sdk.access;

import java.util.List;

/**
 * 导入数据逻辑层类
 */
public interface IDataImportLogic {

    /**
     * 开始导入结果到系统数据库中
     * 
     * @param transferArgs
     */
    void startImport(List transferArgs);

    /**
     * 是否正在导入中
     */
    boolean isImportIng();

    /**
     * 停止导入
     */
    void stopImport();

    /**
     * 获取是否发送通知
     */
    boolean isSendNotification();

    /**
     * 设置是否发送通知
     */
    void setIsSendNotification(boolean isSendNotification);

    /**
     * 设置接口回调obs
     * 
     * @param obs
     */
    void setObserver(ILogicObsv obs);
}
