/*
 * Runs one TCP session as a scheduler Task and reports to a TaskCallback through Message2 events.
 * The constructor reads host, port and connect timeout from a HeaderBuilder and builds a
 * SocketConnection over a send queue of capacity 5. run connects, dispatches 4097 on success and
 * then blocks inside the connection's send loop; a connect that throws becomes 4098 with a
 * sub-code chosen by exception type. While the session runs, onMessage queues outgoing tasks and
 * received bodies arrive as 4099. cancel detaches the callback before tearing the connection down.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.Message2;
import com.tencent.wscl.wsframework.services.sys.tcp.HeaderBuilder;
import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;
import com.tencent.wscl.wsframework.services.sys.scheduler.Task;
import com.tencent.wscl.wsframework.services.sys.scheduler.TaskCallback;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TcpNetTask extends Task implements SocketCallback
{
    private String host = null;
    private int port = 0;
    /**
     * Default of 15 seconds; the constructor always replaces it with the HeaderBuilder value.
     */
    private int timeout = 15;

    private TaskCallback callback = null;
    private SocketConnection connection = null;
    /**
     * Capacity 5 is shared with the socket's send loop: once five tasks wait unsent, onMessage
     * blocks until one is taken or 40 seconds pass.
     */
    private BlockingQueue sendQueue = new LinkedBlockingQueue(5);

    public TcpNetTask(TaskCallback callback, HeaderBuilder hdrBuilder)
    {
        this.callback = callback;

        host = hdrBuilder.getHost();
        port = hdrBuilder.getPort();
        timeout = hdrBuilder.getTimeout();

        connection = new SocketConnection(this, sendQueue);
    }


    /**
     * If connect returns false without throwing, nothing is dispatched and run simply returns. On
     * success, startConnection does not return until the send loop ends.
     */
    @Override
    public void run()
    {
        boolean connectOk = connectSocket(host, port, timeout);

        if (connectOk == true)
        {
            dispatchMessage(4097, 0, 0, null);
            startConnection();
        }
    }

    /**
     * Catch order matters. UnknownHostException and SocketException are IOException subclasses and
     * get their own sub-codes (257 and 259) ahead of the general IOException (260).
     * IllegalArgumentException gives 258, and anything else gives 517. Every failure leaves the
     * result false.
     */
    private boolean connectSocket(String host, int port, int timeout)
    {
        boolean ret = false;

        try
        {
            ret = connection.connect(host, port, timeout);
        }
        catch (UnknownHostException e)
        {
            PLog.error("NetTaskTcp", "tcp connect failed UnknownHostException:" + e.toString());
            dispatchMessage(4098, 257, 0, null);
        }
        catch (SocketException e)
        {
            PLog.error("NetTaskTcp", "tcp connect failed SocketException e:" + e.toString());
            dispatchMessage(4098, 259, 0, null);
        }
        catch (IllegalArgumentException e)
        {
            PLog.error("NetTaskTcp", "tcp connect failed IllegalArgumentException e:" + e.toString());
            dispatchMessage(4098, 258, 0, null);
        }
        catch (IOException e)
        {
            PLog.error("NetTaskTcp", "tcp connect failed IOException e:" + e.toString());
            dispatchMessage(4098, 260, 0, null);
        }
        catch (Throwable e)
        {
            PLog.error("NetTaskTcp", "tcp connect failed Throwable" + e.toString());
            dispatchMessage(4098, 517, 0, null);
        }

        return ret;
    }

    /**
     * callback is cleared first so that events raised while the connection shuts down are dropped.
     * SocketConnection.cancel also suppresses its own close message.
     */
    @Override
    public void cancel()
    {
        callback = null;
        if (sendQueue != null)
        {
            sendQueue.clear();
        }
        if (connection != null)
            connection.cancel();

    }

    private void startConnection()
    {
        if (connection != null)
            connection.start();
    }

    /**
     * Wraps the task and waits up to 40 seconds for room in the queue. It returns the wrapped task
     * when queued, or null when the queue stayed full or the wait was interrupted; in the
     * interrupted case the interrupt flag is restored. The send loop casts each queued task to
     * SendTask, so only SendTasks should be passed.
     */
    @Override
    public QueuedTask onMessage(Task task)
    {
        QueuedTask wrappedTask = null;
        if (sendQueue != null)
        {
            try
            {
                //等待40秒
                PLog.info("NetTaskTcp", "addSubTask() 1");
                QueuedTask queuedTask = QueuedTask.wrap(task);
                PLog.info("NetTaskTcp", "addSubTask() 2");
                boolean queued = sendQueue.offer(queuedTask, 40, TimeUnit.SECONDS);
                PLog.info("NetTaskTcp", "addSubTask() 3");
                if (queued)
                    wrappedTask = queuedTask;
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }

        return wrappedTask;
    }


    /**
     * Receives the close notice from SocketConnection.closeConnection; dropped after cancel.
     */
    @Override
    public void onMessage(Message2 msg)
    {
        if (callback != null)
            callback.onEvent(msg);
    }


    /**
     * Event 4099 carries the body length as the int parameter and the body bytes as the object
     * parameter.
     */
    @Override
    public void onRecvData(int dataLen, byte[] data)
    {
        dispatchMessage(4099, 0, dataLen, data);
    }

    @Override
    public void onReadProgress(int actualSize, int packSize)
    {

    }

    /**
     * Signals onIdle after every frame the send loop writes, once per frame.
     */
    @Override
    public void onPacketWritten(int totalBytes, int data_len, byte[] raw_data, QueuedTask qTask)
    {
        if (callback != null)
            callback.onIdle();
    }


    /**
     * Messages are built only while a callback is set, so everything after cancel is silently
     * dropped.
     */
    private void dispatchMessage(int eventId, int subMsgId, int intParam, Object objParam)
    {
        if (callback != null)
        {
            Message2 msg = Message2.create(eventId, subMsgId, intParam, objParam);
            callback.onEvent(msg);
        }
    }

    /**
     * Passes on both the requested host name and the address it resolved to.
     */
    @Override
    public void onConnected(String host, String ip, int port) {
        if (callback != null)
            callback.onReport(host, ip, port);
    }
}
