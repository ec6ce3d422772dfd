/*
 * Drives repeated redraws of a CycleView. Each of message codes 1 to 4 invalidates the view and
 * re-posts the same code to the view's handler after a delay, so a loop keeps running once
 * started. Codes 3 and 4 wait overlayDelay, code 2 waits fadeDelay and code 1 waits
 * animationDelay; any other code is ignored.
 */
package com.tencent.transfer.ui.component;

import android.os.Handler;
import android.os.Message;

class CycleHandler extends Handler {
    final CycleView cycleView;

    CycleHandler(CycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case 4:
            cycleView.invalidate();
            cycleView.handler.sendEmptyMessageDelayed(4, cycleView.overlayDelay);
            break;
        case 3:
            cycleView.invalidate();
            cycleView.handler.sendEmptyMessageDelayed(3, cycleView.overlayDelay);
            break;
        case 2:
            cycleView.invalidate();
            cycleView.handler.sendEmptyMessageDelayed(2, cycleView.fadeDelay);
            break;
        case 1:
            cycleView.invalidate();
            cycleView.handler.sendEmptyMessageDelayed(1, cycleView.animationDelay);
            break;
        }
    }
}
