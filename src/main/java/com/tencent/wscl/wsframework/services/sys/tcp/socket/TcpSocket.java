/*
 * Moves length-prefixed frames over one TCP connection. connect resolves the host, opens the
 * socket and wraps its streams, so it must succeed before start or startSendLoop is called. start
 * launches RecvThread, which runs recvLoop: each pass reads a 4-byte length with readInt, then
 * that many body bytes. startSendLoop runs sendLoop on the calling thread, taking SendTasks from
 * the shared queue and writing each payload behind a 4-byte length. Both loops report through
 * listener and exit when the socket stops being available, an I/O error occurs, or stopNetwork
 * sets stopped and closes the socket. The volatile stopped flag and lastError are shared by both
 * threads.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.LengthPrefixCodec;
import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;
import com.tencent.wscl.wsframework.services.sys.scheduler.Task;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class TcpSocket
{
    /**
     * The last failure text, written by connect, either loop or stopNetwork. SocketConnection
     * reads it on close and puts it in the close message.
     */
    private String lastError;
    private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private DataInputStream dataInput = null;
    private DataOutputStream dataOutput = null;

    /**
     * Starts true, connect sets it false and stopNetwork sets it true. It is volatile because the
     * receive thread and the send loop's thread both read it.
     */
    private volatile boolean stopped = true;

    /**
     * Package-private so RecvThread can reach it; stopNetwork sets it to null.
     */
    SocketEventListener listener = null;
    /**
     * Shared with TcpNetTask, which offers QueuedTasks that sendLoop takes out.
     */
    BlockingQueue sendQueue = null;
    private Thread recvThread = null;

    private long sentBytes = 0;
    private long recvBytes = 0;

    /**
     * Upper bound on readPacket's first buffer; larger packets grow from this size.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    public TcpSocket(SocketEventListener sockEventListener, BlockingQueue queue)
    {
        listener = sockEventListener;
        sendQueue = queue;

    }


    /**
     * Returns true only when the socket ends up connected. An unresolvable host is stored in
     * lastError and gives false without throwing. An IOException from the connect itself closes
     * the new socket and is rethrown.
     */
    public boolean connect(String dstName, int dstPort, int connectionTimeoutInSecs) throws IOException
    {
        boolean connectOk = false;


        // Counters are reset and stopped is cleared before resolving, so a reused instance starts
        // each session fresh.
        setSentBytes(0);
        setRecvBytes(0);
        setStopped(false);

        InetAddress dstIp = null;
        try
        {
            dstIp = InetAddress.getByName(dstName);
        } catch (UnknownHostException e)
        {
            PLog.error("DhwSocket", "connect() UnknownHostException e:" + e.toString());
            FileLogger.log("DhwSocket", "connect() UnknownHostException e:" + e.toString());
            setLastError("DhwSocket" + "connect() UnknownHostException e:" + e.toString());
        }

        if (null != dstIp)
        {
            String dstIpStr = dstIp.getHostAddress();
            SocketAddress sckAddr = new InetSocketAddress(dstIpStr, dstPort);


            // A negative timeout falls back to 15 seconds. Zero is kept, and Socket.connect treats
            // 0 as no limit. Example: 15 becomes 15000 ms.
            if (connectionTimeoutInSecs < 0)
            {
                connectionTimeoutInSecs = 15;
            }
            int connTimeOut = connectionTimeoutInSecs * 1000;


            // Any socket left from an earlier connect is closed before it is replaced.
            if (socket != null)
            {
                socket.close();
            }
            socket = new Socket();

            /**
             * set sockParams
             */
            try
            {
                socket.setKeepAlive(true);
                socket.setTcpNoDelay(true);//关闭Nagle算法
                socket.connect(sckAddr, connTimeOut);
            } catch (IOException e)
            {
                socket.close();
                throw e;
            }

            // Reached only when socket.connect did not throw; TcpNetTask turns this into
            // TaskCallback.onReport.
            if (listener != null)
            {
                listener.onConnected(dstName, dstIpStr, dstPort);
            }

            connectOk = socket.isConnected();

            if (connectOk == false)
            {
                PLog.info("DhwSocket", "connect failed dstName=" + dstName + " dstPort=" + dstPort + " connTimeOut:" + connTimeOut);
                FileLogger.log("DhwSocket", "connect failed dstName=" + dstName + " dstPort=" + dstPort + " connTimeOut:" + connTimeOut);
            } else
            {
                // The streams are only assigned on success; recvLoop and sendLoop read and write
                // through dataInput and dataOutput.
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                dataInput = new DataInputStream(inputStream);
                dataOutput = new DataOutputStream(outputStream);

                PLog.info("DhwSocket", "connect ok dstName=" + dstName + " dstPort=" + dstPort + " connTimeOut:" + connTimeOut);
                FileLogger.log("DhwSocket", "connect ok dstName=" + dstName + " dstPort=" + dstPort + " connTimeOut:" + connTimeOut);

                int sendBuf = socket.getSendBufferSize();
                int recvSize = socket.getReceiveBufferSize();
                boolean isTcpNodelay = socket.getTcpNoDelay();
                boolean isKeepAlive = socket.getKeepAlive();

                PLog.verbose("DhwSocket", "socket buf sendBuf:" + sendBuf + " recvBuff:" + recvSize + " isTcpNodelay:" + isTcpNodelay + " isKeepAlive:" + isKeepAlive);
            }
        }
        return connectOk;

    }

    /**
     * 启动异步读写接口
     */
    public void start()
    {
        startRecvThread();
    }

    /**
     * 启动同步写接口
     */
    public void startSendLoop()
    {
        if (listener != null)
            listener.onSendLoopBegin();

        try
        {
            sendLoop();
        } catch (Throwable t)
        {
            t.printStackTrace();
            PLog.error("DhwSocket", " beginListenSendQueue() " + t.toString());
            FileLogger.log("DhwSocket", " beginListenSendQueue() " + t.toString());
            setLastError("DhwSocket" + " beginListenSendQueue() " + t.toString());
        }
        if (listener != null)
            listener.onSendLoopEnd();

    }


    //启动socket Receive loop
    private void startRecvThread()
    {
        recvThread = new RecvThread(this, "RcvThread");
        recvThread.start();
    }


    /**
     * receive data loop
     */
    final void recvLoop()
    {
        while (isStopped() == false) // recv loop
        {
            if (isSocketAvailable() == false)
            {
                PLog.error("DhwSocket", "recvLoop socket not available");
                break;
            }

            try
            {
                //取出数据包长度
                PLog.info("DhwSocket", "recvLoop() readInt begin");
                // readInt blocks until four bytes arrive and reads them big-endian. Closing the
                // socket in stopNetwork ends the wait with an exception or end of stream.
                int size = dataInput.readInt();
                PLog.info("DhwSocket", "recvLoop() size: " + size);

                //收取数据
                final int offset = 0;
                byte[] respData = null;
                // readPacket returns null on a short read, which handleRecvData logs and drops.
                // The next readInt then meets the ended stream and exits.
                respData = readPacket(dataInput, offset, size, null);

                handleRecvData(respData);

            } catch (SocketException e)
            {
                logStackTrace(e);
                PLog.error("DhwSocket", "recvLoop() SocketException" + e.toString());
                FileLogger.log("DhwSocket", "recvLoop() SocketException" + e.toString());
                setLastError("DhwSocket" + " recvLoop() SocketException" + e.toString());
                break;
            } catch (Throwable t)
            {
                logStackTrace(t);
                PLog.error("DhwSocket", "recvLoop() Throwable" + t.toString());
                FileLogger.log("DhwSocket", "recvLoop() Throwable" + t.toString());
                setLastError("DhwSocket" + " recvLoop() Throwable" + t.toString());
                break;
            } // end try-catch

        } // end while

    }

    /**
     * Logs one stack frame per line and skips null frames.
     */
    private void logStackTrace(Throwable t)
    {
        StackTraceElement[] traceElems = t.getStackTrace();
        if (traceElems != null)
        {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTraceElement : traceElems)
            {
                if (stackTraceElement != null)
                {
                    sb.append(stackTraceElement.toString());
                    sb.append("\n");
                }
            }
            PLog.error("DhwSocket", sb.toString());
        }
    }


    //send loop
    private void sendLoop()
    {
        while (true)
        {
            boolean isAvailable = isSocketAvailable();
            if (isAvailable == false)
            {
                PLog.error("DhwSocket", "sendLoop socket not available");
                break;
            }


            QueuedTask qTask = null;
            Task taskInternal;
            try
            {
                if (sendQueue != null)
                {
                    int timeout = 60;
                    // Returns null on timeout; the stopped check at the bottom then decides
                    // whether to wait again.
                    qTask = (QueuedTask) sendQueue.poll(timeout, TimeUnit.SECONDS);
                    printSocket(socket);
                    if (qTask != null)
                    {
                        taskInternal = qTask.getTask();
                    } else
                    {
                        taskInternal = null;
                    }
                } else
                {
                    taskInternal = null;
                }
            } catch (InterruptedException e)
            {
                PLog.error("DhwSocket", " sendLoop() InterruptedException e = " + e.toString());
                FileLogger.log("DhwSocket", " sendLoop() InterruptedException e = " + e.toString());
                setLastError("DhwSocket" + " sendLoop() InterruptedException e = " + e.toString());
                break;
            }


            if (taskInternal != null)
            {
                // Precondition: every queued task must be a SendTask, otherwise this cast throws
                // out of sendLoop and ends sending.
                SendTask sendTask = (SendTask) taskInternal;
                byte[] data = sendTask.getPayload();

                // A null payload is skipped with no bytes written and no events.
                if (data != null)
                {
                    try
                    {
                        /** netWriteSize = PackHeaderSize + data.length **/
                        byte[] netWriteByteArray = new byte[data.length + 4];
                        Arrays.fill(netWriteByteArray, (byte) 0);

                        // Bytes 0 to 3 take exactly four bytes of the encoded length, and the body
                        // follows. Example: a 10-byte payload becomes a 14-byte frame and
                        // sentBytes grows by 14.
                        byte[] bSize = LengthPrefixCodec.encodeLength(data.length);
                        System.arraycopy(bSize, 0, netWriteByteArray, 0, 4);
                        System.arraycopy(data, 0, netWriteByteArray, 4, data.length);
                        // The whole frame goes out in one write and is flushed straight away;
                        // Nagle is off, set in connect.
                        dataOutput.write(netWriteByteArray);
                        dataOutput.flush();
                        addSentBytes(netWriteByteArray.length);

                        if (listener != null)
                        {
                            // Both events fire for every frame, in this order; SocketConnection
                            // turns the second one into SocketCallback.onPacketWritten.
                            listener.onPacketWritten(netWriteByteArray.length, data.length, data, qTask);
                            listener.onPacketSent(netWriteByteArray.length, data.length, data, qTask);
                        }

                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        PLog.error("DhwSocket", "sendLoop() e:" + e.toString());
                        FileLogger.log("DhwSocket", "sendLoop() e:" + e.toString());
                        setLastError("DhwSocket" + " sendLoop() e:" + e.toString());
                        break;
                    }
                }
            } else
            {
                PLog.verbose("DhwSocket", "beginListenSendQueue task == null");
            }

            // Checked after every pass, whether or not anything was sent.
            if (this.isStopped() == true)
            {
                break;
            }
        }

    }

    /**
     * Drops a null packet. It counts only body bytes, not the 4-byte prefix, unlike sentBytes,
     * which counts the whole frame. Exceptions thrown by the listener are caught and stored, so
     * they do not end the receive loop.
     */
    private void handleRecvData(byte[] respData)
    {
        if (respData == null)
        {
            PLog.info("DhwSocket", "recvLoop(), handleRecvData respData == null");
            return;
        }

        try
        {
            int bodyLen = respData.length;
            addRecvBytes(bodyLen);
            PLog.verbose("DhwSocket", "handleRecvData(), respData body len:" + bodyLen);

            if (listener != null)
            {
                listener.onRecvData(bodyLen, respData);
            }

        } catch (Throwable t)
        {
            PLog.error("DhwSocket", "handleRecvData() Throwable" + t.toString());
            FileLogger.log("DhwSocket", "handleRecvData() Throwable" + t.toString());
            setLastError("DhwSocket" + "handleRecvData() Throwable" + t.toString());
        }
    }

    /**
     * Reads exactly packSize bytes starting at offset (recvLoop always passes 0) and returns null
     * if the stream ends first. The buffer starts at min(packSize, 8192); each time it fills, it
     * grows to the smaller of what is still needed and double its size. Example with packSize
     * 20000: 8192, then min(20000, 16384) = 16384, then min(20000, 32768) = 20000. A packSize of 0
     * gives an empty array. A negative one makes the allocation throw, ending recvLoop.
     */
    protected byte[] readPacket(InputStream input, int offset, int packSize, SocketCallback callback) throws IOException
    {
        byte[] byteArray = new byte[Math.min(packSize, READ_CHUNK_SIZE)];
        Arrays.fill(byteArray, (byte) 0);

        int actualSize = 0;
        int restSize = packSize;

        while (!(actualSize >= packSize || restSize <= 0))
        {
            if (offset >= byteArray.length)
            {
                // Done in long so doubling cannot overflow. Starting from offset 0, offset plus
                // restSize always equals packSize, so the int cast stays in range.
                long needed = (long) offset + restSize;
                long doubled = Math.max((long) byteArray.length * 2, (long) READ_CHUNK_SIZE);
                byteArray = Arrays.copyOf(byteArray, (int) Math.min(needed, doubled));
            }
            // read may return fewer bytes than asked for; the loop repeats until restSize reaches
            // 0.
            int count = input.read(byteArray, offset, Math.min(restSize, byteArray.length - offset));
            if (count >= 0)
            {
                actualSize = actualSize + count;
                offset = offset + count;
                restSize = restSize - count;
                if (callback != null)
                {
                    callback.onReadProgress(actualSize, packSize);
                }
            } else
            {
                // -1 means the stream ended; progress is reported once more before giving up.
                if (callback != null)
                {
                    callback.onReadProgress(actualSize, packSize);
                }
                break;
            }
        }
        // A short read throws away the partial data rather than returning it.
        if (actualSize != packSize)
        {
            PLog.error("DhwSocket", "recv actualSize != packSize");
            byteArray = null;
        }
        return byteArray;
    }

    /**
     * 停止网络连接
     */
    public boolean stopNetwork()
    {
        boolean stopOk = false;
        try
        {
            //stop socket

            boolean bCloseOk = false;

            //stop
            this.listener = null;//remove callback first
            // stopped is set before the socket is closed, so loops woken by the close see it and
            // exit.
            setStopped(true);

            if (sendQueue != null)
            {
                // Frames still queued and not yet written are dropped.
                sendQueue.clear();
            }
            bCloseOk = closeSocket();

            if (bCloseOk)
            {
                stopOk = true;
            }
        } catch (Throwable t)
        {
            setLastError("DhwSocket" + " stopNetWork() t = " + t.toString());
        }

        return stopOk;
    }

    /**
     * Shuts down each direction first, so a thread blocked in readInt is woken; shutdown failures
     * are only logged and the close goes on. Does nothing when the socket is null or already
     * closed. It returns true in every case that does not throw.
     */
    private boolean closeSocket() throws IOException
    {

        if (!isSocketClosed())
        {
            PLog.verbose("DhwSocket", "request stopSocket !!!!");

            if (socket != null)
            {
                printSocket(socket);

                try
                {
                    socket.shutdownOutput();//close socket send stream
                    socket.shutdownInput();//close socket recv stream
                } catch (IOException e)
                {
                    PLog.error("DhwSocket", "closeSocket() shutdown e:" + e.toString());
                }
            }

            if (inputStream != null)
                inputStream.close();

            if (outputStream != null)
                outputStream.close();

            if (socket != null)
            {
                socket.close();
            }
        }
        return true;
    }

    private boolean isSocketClosed()
    {
        return (socket == null || (socket != null && socket.isClosed() == true));
    }

    /**
     * Requires a non-null socket that is open and connected; both loops stop once this turns
     * false.
     */
    private boolean isSocketAvailable()
    {
        return (socket != null && isSocketClosed() == false && socket.isConnected() == true);
    }

    /**
     * Logs every read of the flag, which happens once per loop pass.
     */
    private boolean isStopped()
    {
        boolean bStoped = this.stopped;
        PLog.verbose("DhwSocket", "isStopped:" + bStoped);
        return bStoped;
    }

    private void setStopped(boolean isStopped)
    {
        this.stopped = isStopped;
        PLog.verbose("DhwSocket", "setStopped:" + this.stopped);
    }


    public long getSentBytes()
    {
        return sentBytes;
    }

    private void setSentBytes(long sendSize)
    {

        this.sentBytes = sendSize;
    }

    public long getRecvBytes()
    {
        return recvBytes;
    }

    private void setRecvBytes(long recvSize)
    {
        this.recvBytes = recvSize;
    }

    /**
     * Ignores zero and negative amounts, so an empty packet leaves the counter unchanged.
     */
    private void addSentBytes(long curSentSize)
    {
        if (curSentSize > 0)
        {
            setSentBytes(getSentBytes() + curSentSize);
        }
    }

    private void addRecvBytes(long curRecvSize)
    {
        if (curRecvSize > 0)
        {
            setRecvBytes(getRecvBytes() + curRecvSize);
        }
    }


    /**
     * Called on every send-loop pass, including idle timeouts, and from closeSocket.
     */
    private void printSocket(Socket skt)
    {
        if (skt != null)
        {
            SocketAddress localAddr = skt.getLocalSocketAddress();
            SocketAddress remoteAddr = skt.getRemoteSocketAddress();

            PLog.debug("DhwSocket", "printSocket local addr " + localAddr.toString() + " remote addr:" + remoteAddr.toString());
        }
    }


    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }
}
