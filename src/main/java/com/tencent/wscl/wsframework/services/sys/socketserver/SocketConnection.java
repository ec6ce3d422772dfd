/*
 * One client link using length-prefixed framing over TCP: each frame is a 4-byte int length, read
 * with DataInputStream.readInt (big-endian), followed by that many bytes. run starts SendTask on a
 * separate thread for outgoing frames, then blocks in the receive loop on the calling thread until
 * the link fails. Events go to listener: 4005 with the bytes for a complete frame, 4004 for a bad
 * or short frame, and 4003 with the error text when reading fails. send only queues a framed copy,
 * and the send thread does the writing. close clears the listener before releasing resources,
 * whereas an internal read failure keeps it so 4003 can be reported.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.LengthPrefixCodec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketConnection implements Connection, Runnable {
    /**
     * Cleared by close(); every caller copies it to a local before use.
     */
    PacketReceiver listener = null;
    private LinkedBlockingQueue receiveQueue = null;
    /**
     * Filled by send on caller threads and drained by SendTask. Entries already include the length
     * prefix.
     */
    LinkedBlockingQueue sendQueue = null;
    private DataInputStream input = null;
    private InputStream rawInput = null;
    /**
     * Both output streams are assigned by SendTask when the send thread starts, not in this class.
     */
    DataOutputStream output = null;
    OutputStream rawOutput = null;
    Socket socket = null;
    /**
     * Written by the receive thread, the send thread and send callers; the most recent writer
     * wins.
     */
    private String lastError;

    SocketConnection(PacketReceiver receiver, Socket clientSocket) {
        receiveQueue = new LinkedBlockingQueue();
        sendQueue = new LinkedBlockingQueue();
        listener = receiver;
        socket = clientSocket;
    }

    public void run() {
        // The send thread must start first because initSocket does not return until the link ends.
        startSendThread();
        initSocket();
    }

    private void initSocket() {
        try {
            socket.setKeepAlive(true);
            // A zero timeout means reads block indefinitely, so the receive loop ends only on an
            // I/O error or a local close.
            socket.setSoTimeout(0);
            // Small frames go out immediately instead of being delayed and coalesced.
            socket.setTcpNoDelay(true);
            rawInput = socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            PLog.e("WsSocketServer", "enterRecvQueue() e = " + e.toString());
            FileLogger.log("WsSocketServer", "enterRecvQueue() e = " + e.toString());
            setLastError("enterRecvQueue() e = " + e.toString());
            // A setup failure closes everything without reporting any event to the listener.
            closeResources();
            return;
        }
        input = new DataInputStream(rawInput);
        receiveLoop();
    }

    private void receiveLoop() {
        while (!isDisconnected()) {
            try {
                // Blocks for 4 bytes. If the peer has closed, this throws EOFException, which ends
                // the loop with a 4003 event.
                int len = input.readInt();
                PLog.i("WsSocketServer", "setRecvQueue(): len = " + len);
                // Returns null for a negative length or a stream that ends early. For example,
                // with len 10 and only 6 bytes before EOF, this reports 4004, and the next readInt
                // then fails with 4003.
                byte[] packet = readFully(input, 0, len);
                if (packet == null) {
                    PLog.e("WsSocketServer", "server recv data null return");
                    Message2 message = new Message2();
                    message.code = 4004;
                    PacketReceiver receiver = listener;
                    if (receiver != null) {
                        receiver.onReceive(message);
                    }
                    PLog.e("WsSocketServer", "read err ");
                    continue;
                }
                if (len == packet.length) {
                    PLog.e("WsSocketServer", "read right ");
                    Message2 message = new Message2();
                    message.code = 4005;
                    message.data = packet;
                    PacketReceiver receiver = listener;
                    if (receiver != null) {
                        receiver.onReceive(message);
                    }
                    PLog.i("WsSocketServer", "queue:" + receiveQueue.size());
                    continue;
                }
                Message2 message = new Message2();
                message.code = 4004;
                PacketReceiver receiver = listener;
                if (receiver != null) {
                    receiver.onReceive(message);
                }
                PLog.e("WsSocketServer", "read err ");
            } catch (IOException e) {
                e.printStackTrace();
                PLog.e("WsSocketServer", "run():" + e.toString());
                FileLogger.log("WsSocketServer", "run():" + e.toString());
                // The error is recorded before closing so the 4003 event can carry it as info.
                setLastError("run():" + e.toString());
                closeResources();
                Message2 message = new Message2();
                message.code = 4003;
                message.info = getLastError();
                PacketReceiver receiver = listener;
                if (receiver != null) {
                    receiver.onReceive(message);
                }
                break;
            }
        }
    }

    private void startSendThread() {
        new Thread(new SendTask(this), "SERVER_SOCKET_SEND").start();
    }

    /**
     * The queue is an unbounded LinkedBlockingQueue, so put does not wait for space. true means
     * the frame was queued, not that it was written. The center's sendData filters out null data
     * before calling this.
     */
    public boolean send(byte[] data) {
        boolean queued = true;
        try {
            sendQueue.put(withLengthPrefix(data));
        } catch (InterruptedException e) {
            e.printStackTrace();
            PLog.e("WsSocketServer", "send():" + e.toString());
            FileLogger.log("WsSocketServer", "send():" + e.toString());
            setLastError("send():" + e.toString());
            queued = false;
        }
        return queued;
    }

    /**
     * Builds the wire frame. A 3-byte payload yields 7 bytes: bytes 0–3 come from intToBytes(3)
     * and bytes 4–6 are the payload.
     */
    private byte[] withLengthPrefix(byte[] data) {
        byte[] packet = new byte[4 + data.length];
        Arrays.fill(packet, (byte) 0);
        System.arraycopy(LengthPrefixCodec.intToBytes(data.length), 0, packet, 0, 4);
        System.arraycopy(data, 0, packet, 4, data.length);
        return packet;
    }

    /**
     * True when there is no socket, it never connected, or it was closed locally. Socket.isClosed
     * does not detect a peer hang-up, which shows up only as a read or write error.
     */
    public boolean isDisconnected() {
        boolean disconnected;
        if ((socket != null) && (socket.isConnected())) {
            disconnected = socket.isClosed();
        } else {
            disconnected = true;
        }
        return disconnected;
    }

    /**
     * Gives the send thread up to five 100 ms sleeps (about half a second) to empty the queue.
     * Frames still queued after that are lost when the socket closes.
     */
    private void waitForQueueDrain() {
        int k = 5;
        while (!sendQueue.isEmpty()) {
            PLog.e("WsSocketServer", "prepareForClose size:" + sendQueue.size());
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            k--;
            if (k <= 0) {
                break;
            }
        }
    }

    /**
     * Clearing the listener first stops callbacks. Closing the socket then makes the blocked
     * readInt throw, which ends the receive loop.
     */
    public void close() {
        listener = null;
        closeResources();
    }

    /**
     * Reached both from close() on a caller thread and from the receive thread after a read error,
     * so it can run more than once.
     */
    private void closeResources() {
        PLog.i("WsSocketServer", "close()");
        receiveQueue.clear();
        waitForQueueDrain();
        try {
            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }

            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            PLog.e("WsSocketServer", "close():" + e.toString());
        }
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, and returns null if length or offset
     * is negative or the stream ends first. offset is only range-checked. The initial buffer is
     * capped at 8192 so a large claimed length does not preallocate memory. For example, a length
     * of 20000 is read as 8192, 8192 and 3616 bytes.
     */
    protected byte[] readFully(InputStream stream, int offset, int length)
            throws IOException {
        if (length < 0 || offset < 0) {
            PLog.e("WsSocketServer", "recv invalid packSize:" + length);
            return null;
        }
        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, 8192));
        byte chunk[] = new byte[8192];
        int total = 0;
        while (total < length) {
            int read = stream.read(chunk, 0, Math.min(chunk.length, length - total));
            if (read < 0)
                break;
            received.write(chunk, 0, read);
            total += read;
        }

        byte buffer[] = null;
        if (total != length) {
            PLog.e("WsSocketServer", "recv actualSize != packSize");
        } else {
            buffer = received.toByteArray();
        }
        return buffer;
    }


    public String getLastError() {
        return lastError;
    }


    public void setLastError(String lastError) {
        this.lastError = lastError;
    }
}
