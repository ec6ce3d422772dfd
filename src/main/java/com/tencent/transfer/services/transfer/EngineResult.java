package com.tencent.transfer.services.transfer;

/**
 * Engine transfer result
 */
public enum EngineResult {
    ETRANSENGINE_SUCC, // 成功
    /**
     * Any return code other than the SUCC or CANCEL code maps here.
     */
    ETRANSENGINE_FAILED,
    ETRANSENGINE_CANCEL,

}
