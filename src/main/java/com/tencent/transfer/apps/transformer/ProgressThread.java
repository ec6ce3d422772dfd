/*
 * Runs the worker loop of a VirtualProgress: it waits up to 10 ms for the next status message,
 * passes any message to handleStatus, and otherwise lets advanceProgress move the shown
 * percentage. When handleStatus reports the final message, it calls reset and the thread ends.
 */
package com.tencent.transfer.apps.transformer;

import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.wscl.common.PLog;

import java.util.concurrent.TimeUnit;

class ProgressThread extends Thread {

    final VirtualProgress owner;

	ProgressThread(VirtualProgress owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		super.run();

		TransferStatusMsg msg = null;
		
		while (true)
		{
			try
			{
				if (owner.messageQueue != null)
					msg = (TransferStatusMsg)owner.messageQueue.poll(10, TimeUnit.MILLISECONDS);

				if (msg != null)
				{
					if (owner.handleStatus(msg))
					{
						owner.reset();
						break;
					}
				}
				else
					owner.advanceProgress();
			}
			catch (InterruptedException ex)
			{
                PLog.e("TransferProgressVirtual", ex.toString());
			}

		}
	}
	
}
