/*
 * Main-thread end of the image loading loop. For message 2 it takes the oldest in-flight request
 * and hands the bitmap to that request's target, skipping a null bitmap. For any message it then
 * marks the loader ready and dispatches the next pending request.
 */
package com.tencent.transfer.ui.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final ImageLoader loader;

    ResultHandler(ImageLoader loader) {
        this.loader = loader;
    }

    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 2:
                    ImageRequest param = ((ImageRequest) loader.inFlight.remove());
                    if (param != null && param.target != null && param.filePath != null) {
                        if (msg.obj instanceof Bitmap && msg.obj != null) {
                            Bitmap bmp = (Bitmap) msg.obj;
                            loader.deliverBitmap(param.target, param.id, bmp);
                        }
                    }
                    break;
            }
        }
        loader.ready = true;
        if (loader.workerHandler != null) {
            loader.dispatchNext();
        }
    }

}
