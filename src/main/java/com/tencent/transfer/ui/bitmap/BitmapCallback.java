package com.tencent.transfer.ui.bitmap;

import android.graphics.Bitmap;

/**
 * @ClassName: BitmapCallback
 * @Description: 获取Bitmap后干的事情
 */
public interface BitmapCallback {

    /**
     * @param @param b Bitmap通知目标
     * @Title: onBitmapReady
     * @Description: 接收bitmap结果
     */
    public void onBitmapReady(Bitmap b);

}
