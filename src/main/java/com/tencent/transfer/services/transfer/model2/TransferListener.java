package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.transfer.EngineResult;

/**
 * 为组件进行的操作反馈事件。
 */
public interface TransferListener {
    /**
     * 组件处理成功
     */
    void onSuccess(DataType dataType, int retCode, int showStyle, Object payLoad, String brief);

    /**
     * 组件回包事件。
     *
     * @param dataType 某类包
     * @param result   消息回包
     * @param progress 任务进度
     */
    void onResponse(DataType dataType, EngineResult result, ProgressInfo progress);

    /**
     * 组件处理失败
     */
    void onError(DataType dataType, int errorCode, int showStyle, Object payLoad, String brief);

    /**
     * 取消事件
     */
    void onCancel(DataType dataType, int retCode, int showStyle, Object payload, String brief);

}
