/*
 * Static entry points that hand out the SDK's logic objects typed only by their interfaces. Client
 * and server logic come from each class's getInstance method. The background, HTTP and Wi-Fi logic
 * are built with new on every call, so a caller that needs one shared HTTP or Wi-Fi object must
 * keep the reference it gets back.
 */
package com.tencent.transfer.sdk.access;

import android.content.Context;

import com.tencent.transfer.sdk.clientshift.BackgroundServiceLogic;
import com.tencent.transfer.sdk.clientshift.ClientShiftLogic;
import com.tencent.transfer.sdk.clientshift.HttpLogic;
import com.tencent.transfer.sdk.clientshift.ServerShiftLogic;
import com.tencent.transfer.sdk.clientshift.WifiNetworkLogic;

/**
 * 逻辑生成工厂
 */
public class LogicFactory {

    /**
     * 返回获取发送端的逻辑操作对象
     */
    public static IClientLogic getClientLogic(Context context) {
        // Delegates to getInstance instead of constructing, so repeated calls may return a shared
        // object.
        return ClientShiftLogic.getInstance(context);
    }

    /**
     * 返回获取接收端的逻辑操作对象
     */
    public static IServerLogic getServerLogic(Context context) {
        return ServerShiftLogic.getInstance(context);
    }

    /**
     * 返回获取常用的一些逻辑操作对象
     */
    public static IBackgroundServiceLogic getBackgroundServiceLogic() {
        // A new instance on every call.
        return new BackgroundServiceLogic();
    }

    /**
     * 返回获取Http的逻辑操作对象
     */
    public static IHttpLogic getHttpLogic(Context context) {
        return new HttpLogic(context);
    }

    /**
     * 返回网络连接操作逻辑对象
     * 
     * @param context
     * @return
     */
    public static IWifiNetworkLogic getWifiNetworkLogic(Context context) {
        return new WifiNetworkLogic(context);
    }

}
