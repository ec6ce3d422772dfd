/*
 * Fetches image-ad data and forwards it. start sends an ImageAdInteract request with this object
 * as the callback. onResult stores the ad fields in RedDotManager and then posts message 3 to the
 * handler. The error callbacks do nothing, so after a failure the handler receives no message.
 */
package com.tencent.transfer.ui.logic;

import android.os.Handler;

import com.tencent.transfer.apps.cloud.ImageAdInteract;
import com.tencent.transfer.apps.interact.ImageAdResult;
import com.tencent.transfer.apps.cloud.InteractCallback;
import com.tencent.transfer.ui.RedDotManager;

/**
 * @ClassName: DataCallback
 * @Description: 接口结果回调
 */
public class DataCallback implements InteractCallback {


    /**
     * Receives message 3 once a result is stored; it must be non-null or onResult throws.
     */
    Handler handler = null;

    public DataCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * @Title: start
     * @Description: 启动请求
     */
    public void start() {
        ImageAdInteract interact = new ImageAdInteract();
        interact.requestImageAds(DataCallback.this);
    }

    @Override
    public void onParamError() {

    }

    @Override
    public void onFail() {

    }

    /**
     * @Title: onResult
     * @param @param obj 返回的结果数据
     * @Description: 处理返回结果
     */
    @Override
    public void onResult(Object obj) {
        ImageAdResult info = (ImageAdResult) obj;
        // Runs before the message is sent, so a receiver of message 3 already sees the new values
        // in RedDotManager.
        RedDotManager.getInstance().update(info.getShowTime(), info.getValidEndTime(), info.getImageUrl(), info.getLinkUrl());
        handler.sendEmptyMessage(3);
    }


}
