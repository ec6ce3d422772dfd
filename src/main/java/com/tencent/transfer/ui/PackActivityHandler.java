/*
 * Handler for the pack screen that reacts to numbered messages. Data counts (11) are applied
 * through PackDataRunnable, and a receiver list (1001) triggers option requests. Server and
 * access-point results (1017, 1013, 20, 27) each set reservedCount to a different value from 1 to
 * 4. A successful server start also stores the flag from the message and retries startShiftIfReady
 * while the waiting dialog is up.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.wscl.common.PLog;

import java.util.Iterator;
import java.util.List;

class PackActivityHandler extends Handler
{
    final PackActivity activity;

    PackActivityHandler(PackActivity packactivity)
    {
        super();
        activity = packactivity;
    }

    @Override
    public void handleMessage(final Message message)
    {
        PLog.debug("PackActivity", (new StringBuilder()).append("Message data count").append(message.what).toString());
        switch(message.what)
        {
	        case 11:
	            // runOnUiThread runs the runnable at once if called on the UI thread and otherwise
	            // posts it; the same Message object is handed over.
	            activity.runOnUiThread(new PackDataRunnable(this, message));
	            break;
	        case 1001:
	            Iterator iterator = ((List)message.obj).iterator();
	            do
	            {
	                if(!iterator.hasNext())
	                    break;
	                ReceiverInfo receiverinfo = (ReceiverInfo)iterator.next();
	                // Only receivers of type 1 get a request; others are skipped, and the loop
	                // ends when the iterator runs out.
	                if(receiverinfo.type == 1)
	                {
	                	activity.clientLogic.sendOptionReqToReceiver(receiverinfo.devName, 1);
	                    continue;
	                }
	            } while(true);
	            break;
	
	        case 1017:
	        	activity.reservedFlag = (Integer)message.obj;
	            activity.reservedCount = 4;
	            PLog.info("PackActivity", "\u542F\u52A8httpserver\u6210\u529F");
	            // Without a showing waiting dialog, the flag is only stored and the shift is not
	            // started from here.
	            if(activity.waitingDialog != null && activity.waitingDialog.isShowing())
	            	activity.startShiftIfReady();
	            break;
	
	        case 1013:
	        	activity.reservedCount = 3;
	            PLog.error("PackActivity", (new StringBuilder()).append("start http fail, error code").append(message.obj).toString());
	            activity.dismissWaitingDialog();
	            break;
	
	        case 20:
	            // createApFailed is set before the dialogs change, so it is already true when the
	            // failure dialog appears.
	            activity.createApFailed = true;
	            activity.reservedCount = 1;
	            activity.dismissWaitingDialog();
	            activity.showCreateApFailDialog();
	            break;
	
	        case 27:
	            activity.reservedCount = 2;
	            break;
        }
    }
}
