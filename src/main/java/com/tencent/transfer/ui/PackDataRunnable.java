/*
 * Applies a map of data counts to the pack screen. Each entry's integer key, 1 to 9, picks one
 * category view, from contacts through software, whose DataCount is replaced. Afterwards the
 * totals and time text are recomputed once. If the waiting dialog is still showing, the shift is
 * retried.
 */
package com.tencent.transfer.ui;

import android.os.Message;

import com.tencent.wscl.common.PLog;

import com.tencent.transfer.apps.data.DataCount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class PackDataRunnable
    implements Runnable
{
    final PackActivityHandler handler;
    final Message message;
    

    PackDataRunnable(PackActivityHandler packactivityhandler, Message message1)
    {
        handler = packactivityhandler;
        message = message1;
        
    }
    
	@Override
	public void run() {
		HashMap hashmap = new HashMap();
		// The entries are copied into a new HashMap first, so later changes to the message's map
		// do not affect this loop.
		hashmap.putAll((Map)message.obj);
		Entry entry;
		Iterator iterator = hashmap.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			entry = (Entry) iterator.next();
			// Keys outside 1 to 9 are ignored. A key that is not an Integer, or a value that is
			// not a DataCount, throws ClassCastException.
			switch (((Integer) entry.getKey()).intValue()) {
			case 1:
				handler.activity.contactView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 2:
				handler.activity.smsView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 3:
				handler.activity.callLogView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 4:
				handler.activity.bookmarkView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 5:
				handler.activity.calendarView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 6:
				handler.activity.photoView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 7:
				handler.activity.videoView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 8:
				handler.activity.musicView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			case 9:
				handler.activity.softwareView.setDataNumObject((DataCount) entry
						.getValue());
				break;
			}
		} while (true);
		// Totals and time are recomputed once after all entries, not after each view.
		handler.activity.recalculateTotals();
		handler.activity.refreshTimeText();
		if (handler.activity.waitingDialog != null
				&& handler.activity.waitingDialog.isShowing()) {
			PLog.error("PackActivity", "createWaitingDialog() dialog is showing return");
			handler.activity.startShiftIfReady();
		}
	}
}
