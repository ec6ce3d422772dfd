/*
 * Base for logic classes that report to an ILogicObsv. sendMessage wraps a code and an optional
 * payload in a pooled Message and passes it to the observer, and drops it when no observer is set.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;
import android.os.Message;

import com.tencent.transfer.sdk.access.ILogicObsv;

public class BaseLogic {
    public Context context;
    protected ILogicObsv logicObsv;

    protected void setLogicObsv(ILogicObsv observer) {
        this.logicObsv = observer;
    }

    protected void sendMessage(int what) {
        sendMessage(what, null);
    }

    public void sendMessage(int what, Object o) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = o;
        dispatchMessage(message);
    }

    protected void dispatchMessage(Message message) {
        if (this.logicObsv != null) {
            this.logicObsv.notifyMessage(message);
        }
    }
}
