package com.tencent.transfer.services.transfer;

/**
 * Transfer engine role
 */
public enum EngineRole {
    /**
     * Transfer engine as server
     */
    ETEngineServer,

    /**
     * Transfer engine as client
     */
    ETEngineClinet
}
