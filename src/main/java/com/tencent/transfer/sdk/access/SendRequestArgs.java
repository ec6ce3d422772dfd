package com.tencent.transfer.sdk.access;

import java.util.List;

/**
 * 客户端给服务端 发送请求，表明自身状况
 */
public class SendRequestArgs {

    /**
     * 用户希望传送的输入参数
     */
    public List dataList;

    /**
     * 发送端的name
     */
    public String senderName;

    /**
     * 构造方法
     * 
     * @param senderName 发送端name
     * @param dataList 传输数据
     */
    public SendRequestArgs(String senderName, List dataList) {
        this.senderName = senderName;
        // The list is kept by reference, so the caller's later changes to it show through.
        this.dataList = dataList;
    }
}
