/*
 * Drives a repeating redraw: message 23 invalidates the view and sends itself again after the
 * view's fadeDelay, so it repeats until that message is removed from the handler.
 */
package com.tencent.transfer.ui.component;

import android.os.Handler;
import android.os.Message;

class DotViewHandler extends Handler {

    final DotView view;

    DotViewHandler(DotView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 23:
                view.invalidate();
                view.handler.sendEmptyMessageDelayed(23, view.fadeDelay);
                break;
        }
    }

}
