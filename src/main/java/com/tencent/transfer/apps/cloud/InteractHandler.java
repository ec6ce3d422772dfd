/*
 * Delivers HTTP outcomes to the owning interaction's callback, on the thread whose Looper the
 * handler was created with. Message codes 1, 2 and 3 become result, failure and parameter error.
 */
package com.tencent.transfer.apps.cloud;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;

class InteractHandler extends Handler {

    final ServerInteractBase owner;

    InteractHandler(ServerInteractBase interact) {
        super();
        owner = interact;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            PLog.i("ServerInteractBase", "IWsHttpServiceObsv.WsHttpServiceSucc");
            if (owner.callback != null) {
                // Parsing runs only when a callback exists; a null parse result counts as a
                // failure.
                Object result = owner.parseResponse(msg.obj);
                if (result != null) {
                    owner.callback.onResult(result);
                } else {
                    owner.callback.onFail();
                }
            }
            break;
        case 3:
            if (owner.callback != null) {
                owner.callback.onParamError();
            }
            break;
        case 2:
            PLog.e("ServerInteractBase", "handleHttpServiceFail()");
            if (owner.callback != null) {
                owner.callback.onFail();
            }
            break;
        // Other codes are ignored, including 4 and 5 from the synchronous path.
        default:
            break;
        }
    }

}
