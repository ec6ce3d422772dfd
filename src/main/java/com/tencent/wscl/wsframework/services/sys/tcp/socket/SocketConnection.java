/*
 * Sits between TcpNetTask and TcpSocket. It builds the socket over the shared send queue, passes
 * connect, start and cancel down, and turns socket events into SocketCallback calls. Received
 * bodies and written frames go up unchanged. When either socket loop ends, or cancel is called,
 * control goes through closeConnection, which stops the socket once and then clears callback. The
 * closed flag decides whether that close is reported: a loop ending by itself sends a 4100/768
 * message carrying the socket's lastError, while cancel suppresses it.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.Message2;
import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

public class SocketConnection implements SocketEventListener
{

    /**
     * Only reached through resetTimer and stopTimer, which both skip it while it is null.
     */
    private SecondTimer timer = null;
    private TcpSocket socket = null;
    private SocketCallback callback = null;
    private boolean closed = false;

    public SocketConnection(SocketCallback callback, BlockingQueue queue)
    {
        this.callback = callback;
        socket = new TcpSocket(this, queue);
    }

    /**
     * Clears closed so that a reconnect after cancel can report its close again; connect
     * exceptions propagate to the caller.
     */
    public boolean connect(String dstName, int dstPort, int connectionTimeoutInSecs) throws IOException
    {
        setClosed(false);
        boolean connectOk = socket.connect(dstName, dstPort, connectionTimeoutInSecs);
        return connectOk;
    }

    /**
     * Starts the receive thread first, then runs the send loop on the calling thread, so this
     * returns only after the send loop ends.
     */
    public void start()
    {
        socket.start();
        socket.startSendLoop();
    }

    /**
     * closed is set before closeConnection so that a requested cancel sends no close message to
     * the callback.
     */
    public void cancel()
    {
        PLog.verbose("DhwSocketConnection", "request cancel");
        FileLogger.log("DhwSocketConnection", "request cancel");
        this.setClosed(true);
        closeConnection();
    }


    @Override
    public void onRecvLoopBegin()
    {
        PLog.verbose("DhwSocketConnection", "onRecvLoopBegin**");
    }

    @Override
    public void onSendLoopBegin()
    {
        PLog.verbose("DhwSocketConnection", "onSendLoopBegin--");
    }

    @Override
    public void onPacketWritten(int totalBytes, int raw_data_len, byte[] raw_data, QueuedTask queuedTask)
    {

        handleRecvPayload(raw_data);
        resetTimer();
    }

    /**
     * Reads callback into a local because closeConnection may null the field from the other loop's
     * thread.
     */
    @Override
    public void onPacketSent(int totalBytes, int raw_data_len, byte[] raw_data, QueuedTask queuedTask)
    {
        resetTimer();
        SocketCallback cb = callback;
        if (cb != null)
        {
            cb.onPacketWritten(totalBytes, raw_data_len, raw_data, queuedTask);
        }
    }

    @Override
    public void onRecvData(int dataLen, byte[] data)
    {
        handleRecvPayload(data);
        resetTimer();
        SocketCallback cb = callback;
        if (cb != null)
        {
            cb.onRecvData(dataLen, data);
        }
    }

    @Override
    public void onRecvLoopEnd()
    {
        PLog.verbose("DhwSocketConnection", "onRecvLoopEnd**");
        FileLogger.log("DhwSocketConnection", "onRecvLoopEnd**");
        this.closeConnection();
    }

    @Override
    public void onSendLoopEnd()
    {
        PLog.verbose("DhwSocketConnection", "onSendLoopEnd--");
        FileLogger.log("DhwSocketConnection", "onSendLoopEnd--");
        this.closeConnection();
    }

    /**
     * Both loop-end events and cancel land here, possibly from two threads at once. The first
     * caller to take the lock stops the network and nulls callback, so later calls skip the block
     * and only stop the timer.
     */
    private void closeConnection()
    {
        PLog.verbose("DhwSocketConnection", "doCloseConnection");
        String lastError = null;

        if (callback != null)
        {
            synchronized (this)
            {
                if (socket != null)
                {
                    lastError = socket.getLastError();
                    // stopNetwork also nulls socket.listener, so the other loop ending afterwards
                    // raises no further events here.
                    socket.stopNetwork();
                }
                if (callback != null)
                {
                    if (isClosed() == false)
                    {
                        PLog.verbose("DhwSocketConnection", "doCloseConnection notify");
                        FileLogger.log("DhwSocketConnection", "doCloseConnection()");
                        // Carries lastError as the object parameter, which is null if the socket
                        // recorded no failure.
                        callback.onMessage(Message2.create(4100, 768, 0, lastError));
                    }
                    callback = null;
                }
            }
        }
        stopTimer();
    }

    private void handleRecvPayload(byte[] recvBytes)
    {
        // payload is not processed here
    }

    private void resetTimer()
    {
        if (timer != null)
        {
            timer.restartTimer(30);
        }
    }


    private void stopTimer()
    {
        if (timer != null)
            timer.stopTimer();
    }


    private boolean isClosed()
    {
        return closed;
    }

    private void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    @Override
    public void onConnected(String host, String ip, int port) {
        callback.onConnected(host, ip, port);
    }
}
