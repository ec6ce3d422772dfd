package com.tencent.transfer.sdk.access;

/**
 * 发送请求时用户选择的数据类型信息
 */
public class SendRequestData {

    /**
     * 数据类型
     */
    public int type = 0;

    /**
     * 数据个数
     */
    public int num = 0;

    /**
     * 数据大小
     */
    public int sizeInK = 0;

    /**
     * 数据名
     */
    public String name = "";

    /**
     * 构造方法
     * 
     * @param dataType 数据类型
     * @param num 数据个数
     * @param sizeInK 数据大小，单位K
     * @param name 数据名
     */
    public SendRequestData(int dataType, int num, int sizeInK, String name) {
        // sizeInK is in kilobytes, but ReceiverInfo gives free space in megabytes. Divide by 1024
        // before comparing: 2048 K is 2 M.
        this.type = dataType;
        this.num = num;
        this.sizeInK = sizeInK;
        this.name = name;
    }
}
