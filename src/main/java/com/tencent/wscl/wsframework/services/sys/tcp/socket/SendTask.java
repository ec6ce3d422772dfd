/*
 * A scheduler Task that only carries the bytes the socket send loop writes as one frame. Its run,
 * onMessage and cancel do nothing, and onMessage returns null.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;
import com.tencent.wscl.wsframework.services.sys.scheduler.Task;

public class SendTask extends Task
{
    private byte[] payload = null;

    public SendTask(byte[] data)
    {
        payload = data;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    @Override
    public void run()
    {
    }

    @Override
    public QueuedTask onMessage(Task task)
    {
        return null;
    }

    @Override
    public void cancel()
    {
    }
}
