/*
 * Downloads the red-dot image for a RedDotManager: fetches the manager's load URL into memory,
 * decodes the bytes into a Bitmap, stores it on the manager and passes it to the manager's
 * listener.
 */
package com.tencent.transfer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.transfer.apps.http.HttpDownloader;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 图片加载线程
 * 
 * 
 */
class ImageLoadTask implements Runnable {
    final RedDotManager manager;
    final Context context;

    ImageLoadTask(RedDotManager _manager, Context _context) {
        manager = _manager;
        context = _context;
    }

    @Override
    public void run() {
        // 下载图片
        HttpDownloader client = new HttpDownloader(context);
        client.setSaveToMemory(true);
        // With no load URL, a failed fetch or no data, the task ends without touching the bitmap
        // or calling the listener.
        if (manager.buildLoadUrl() != null) {
            AtomicLong fileLen = new AtomicLong();
            if (client.fetch(manager.buildLoadUrl(), false, fileLen)) {
                byte[] buffer = client.getData();
                if (buffer != null) {
                    Bitmap bt = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // stored and passed on as is.
                    manager.bitmap = bt;
                    // 回调通知
                    manager.listener.onBitmapReady(bt);
                }
            }
        }
    }
}
