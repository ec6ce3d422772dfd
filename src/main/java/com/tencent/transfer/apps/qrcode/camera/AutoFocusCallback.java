/*
 * Camera autofocus callback that posts one delayed message per registration. setHandler arms it;
 * the next focus result is then sent to that handler 1.5 s later with the success flag, and the
 * callback stays disarmed until armed again.
 */
package com.tencent.transfer.apps.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * After each focus pass, posts the registered message so the next pass is requested 1.5 s later.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = this.autoFocusHandler;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(this.autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
            // With the handler cleared, a second focus result that arrives without a new
            // setHandler call posts nothing, so focus requests cannot pile up.
            this.autoFocusHandler = null;
        }
    }
}
