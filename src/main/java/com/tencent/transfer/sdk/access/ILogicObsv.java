package com.tencent.transfer.sdk.access;

import android.os.Message;

/**
 * 传送逻辑obs
 */
public interface ILogicObsv {

    /**
     * 消息通知obs
     * 
     * @param msg
     */
    void notifyMessage(Message msg);
}
