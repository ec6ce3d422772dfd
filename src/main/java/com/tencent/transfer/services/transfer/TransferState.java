package com.tencent.transfer.services.transfer;

/**
 * Transfer result state definition.
 */
public enum TransferState {
    ETState_ALL_BEGIN, // 迁移开始
    ETSTATE_INIT,
    ETSTATE_INIT_END,
    ETSTATE_DATA_BEGIN,
    ETSTATE_DATA_TRANSFERING, // 数据传送中
    ETSTATE_DATA_END,
    ETSTATE_SYNCEND,
    ETSTATE_SYNCEND_CONFIRM,
    /**
     * start() sends this from its finally block, so it also follows an exception.
     */
    ETState_ALL_END, // 迁移结束
}
