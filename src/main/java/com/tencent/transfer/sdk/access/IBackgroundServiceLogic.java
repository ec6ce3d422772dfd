package com.tencent.transfer.sdk.access;

import android.content.Context;

/**
 * 服务端后台服务逻辑
 */
public interface IBackgroundServiceLogic {

    /**
     * 绑定后台数据服务，保持连接
     * 
     * @param context Context传入
     * @param serviceReceiver 服务器上报消息指向的obs
     */
    void attachBackground(Context context, ILogicObsv serviceReceiver);

    /**
     * 停止后台服务
     * 
     * @param context Context
     */
    void stopBackgroundService(Context context);

    /**
     * 通知app唤起weshare的方法
     * 
     * @param version 版本号
     * @param addInfo 附加信息
     */
    void wakeUpWeShare(int version, String addInfo);

    /**
     * app内部log开关
     * 
     * @param enableLog 日志打印开关
     * @param enableLog2File 是否写入文件到本地
     * @param filePath 文件绝对路径
     * @param emmaTest 打包emma
     */
    void setLog(boolean enableLog, boolean enableLog2File, String filePath,
        boolean emmaTest);

    /**
     * 解除捆绑服务
     */
    void detachBackground();

    /**
     * 保存用户自定义的用户名
     * 
     * @param customName 用户自定义名字
     */
    void saveCustomName(String customName);

    /**
     * 获取用户自定义的用户名
     * 
     * @return 用户自定义名字
     */
    String getCustomName();

    /**
     * 初始化为SDK使用模式
     */
    void initForSdk(Context context, boolean disableLog);
}
