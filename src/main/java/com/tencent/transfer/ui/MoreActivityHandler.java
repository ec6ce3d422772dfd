/*
 * Handler for the more activity that, for message 1, shows a dialog saying the basic data has been
 * deleted; other codes are ignored.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Ui handler for more activity
 */
class MoreActivityHandler extends Handler
{
    final MoreActivity activity;

    MoreActivityHandler(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                activity.showMessageDialog("已经删除基础资料");
                break;
        }
    }
}
