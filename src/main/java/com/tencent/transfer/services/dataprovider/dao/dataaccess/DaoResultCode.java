package com.tencent.transfer.services.dataprovider.dao.dataaccess;

/**
 * 标志写操作是否成功的结果类:
 *
 */
public enum DaoResultCode {
    /**
     * Result of the last DataDao operation, as returned by getResultCode.
     */
    ENTITY_NOT_FOUND, // 操作时所指的条目不存在
    ACTION_SUCCEED, // 操作成功
    ACTION_FAILED, // 操作失败
}
