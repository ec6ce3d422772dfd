/*
 * Integer ids for messages reported to observers. The values are not in declaration order and
 * leave gaps (2 to 6, 12 to 17), so a new id must be checked against every existing value, not
 * just its neighbours. Ids from 1000 up form the HTTP group starting at MSG_HTTP_BASE, and 101 and
 * 102 sit apart from the low range.
 */
package com.tencent.transfer.sdk.access;

/**
 * 消息类型定义
 */
public interface MessageIdDef {

    /**
     * 开启ap
     */
    public static final int OPEN_AP = 0;

    /**
     * 设备list更新
     */
    public static final int DEVICE_LIST_UPDATE = 1;

    /**
     * 开启热点成功并且获取本机信息人name pass
     */
    public static final int OPEN_AP_SUCCESS = 27;

    /**
     * 服务连接完成开始请求
     */
    public static final int BACKGROUND_SERVICE_STARTED = 10;

    /**
     * 所有状态更新
     */
    public static final int UPDATE_ALL = 11;

    /**
     * 连接服务端升级进度更新
     */
    public static final int PROGRESS_CHANGE = 9;

    /**
     * 服务端通讯连接socket消息
     */
    public static final int DEVICE_CONNECT_SOCKET_CLOSE = 7;

    /**
     * 服务端通讯连接socket连接出错
     */
    public static final int DEVICE_CONNECT_SOCKET_FAIL = 8;

    /**
     * 客户端设备列表中，没有查询到设备
     */
    public static final int CLIENT_DEVICE_LIST_NULL = 21;

    /**
     * 没有连接上任何设备
     */
    public static final int SERVER_CONNECT_NULL = 22;

    /**
     * 重新搜寻设备消息
     */
    public static final int SERVER_RESEARCH = 23;

    /**
     * 客户端展示传送结果
     */
    public static final int CLIENT_SHOW_RESULT = 24;

    /**
     * 数据导入到DB中
     */
    public static final int MSG_IMPORT_DATA_2_DB = 25;

    /**
     * 因为小助手的飞行模式而不能启动wifi发送数据
     */
    public static final int AIRMODE_CANNOT_OPEN_WIFI = 26;

    /**
     * 给当前界面一个开关
     */
    public static final int MSG_POST_CONNECT_AP = 102;

    /**
     * 进入判断直接连接AP的界面
     */
    public static final int MSG_AUTO_CONNECT_AP = 101;

    /**
     * Failure to join an access point; together with the next two ids it fills 18 to 20, just
     * below CLIENT_DEVICE_LIST_NULL at 21.
     */
    public static final int CONNECT_AP_FAIL = 18;

    /**
     * Success result of creating an access point, paired with CREATE_AP_FAIL below.
     */
    public static final int CREATE_AP_SUCCESS = 19;

    /**
     * Failure counterpart of CREATE_AP_SUCCESS.
     */
    public static final int CREATE_AP_FAIL = 20;

    /**
     * 开启http之前的消息
     */
    public static final int MSG_HTTP_BASE = 1000;

    /**
     * 接收端连接AP
     */
    public static final int MSG_HTTP_CONNECT_AP = 1001;

    /**
     * 从接收端收到退出的消息
     */
    public static final int MSG_HTTP_RECEIVER_EXIT_REQUEST = 1002;

    /**
     * 客户端收到接收端的退出消息
     */
    public static final int MSG_HTTP_RECEIVER_EXIT_RESPONE = 1003;

    /**
     * 客户端向服务器发送数据是请求
     */
    public static final int MSG_HTTP_SEND_REQUEST = 1004;

    /**
     * 客户端向服务器发送数据是事情回调
     */
    public static final int MSG_HTTP_SEND_RESPONE = 1005;

    /**
     * 客户端向服务器发送数据是事情回调，失败
     */
    public static final int MSG_HTTP_SEND_RESPONE_FAIL = 1006;

    /**
     * 开始传送数据，message为userinfo
     */
    public static final int MSG_HTTP_BEGIN_TRANSFER = 1007;

    /**
     * 发送端发送退出消息
     */
    public static final int MSG_HTTP_SENDER_EXIT_REQUEST = 1008;

    /**
     * 客户端收到接收端的退出消息，待发送响应
     */
    public static final int MSG_HTTP_SENDER_EXIT_RESPONE = 1009;

    /**
     * 接收端信息请求的响应
     */
    public static final int MSG_HTTP_AS_RECEIVER_RESPONE = 1010;

    /**
     * 客户端发回响应失败
     */
    public static final int MSG_HTTP_AS_RECEIVER_RESPONE_FAIL = 1011;

    /**
     * 因为正在传送数据，拒绝响应
     */
    public static final int MSG_HTTP_AS_RECEIVER_RESPONE_REJECT = 1012;

    /**
     * 启动HTTP服务失败
     */
    public static final int MSG_HTTP_START_HTTP_FAIL = 1013;

    /**
     * 接收端拒绝连接
     */
    public static final int MSG_HTTP_REJECT_RECEIVER_CONNECT = 1014;

    /**
     * 接收端没有检测到SD卡，通知发送端对应的消息
     */
    public static final int MSG_HTTP_SEND_REQUEST_NO_SDCARD = 1015;

    /**
     * 接收端提示有SD卡，但空间不够，传送时候数据过大
     */
    public static final int MSG_HTTP_SEND_REQUEST_SDCARD_NO_ENOUGH_SPACE = 1016;

    /**
     * http服务开启成功
     */
    public static final int MSG_HTTP_START_HTTP_SUCC = 1017;

    /**
     * Highest id in the HTTP group, one above MSG_HTTP_START_HTTP_SUCC; the next free value in
     * that group is 1019.
     */
    public static final int MSG_HTTP_START_HTTP_OPTIONAL = 1018;

}
