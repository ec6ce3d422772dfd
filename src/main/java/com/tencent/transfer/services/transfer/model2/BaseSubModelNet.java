/*
 * Buffers packets for a network sub-module in both directions. sendPack puts a one-byte flag (1 or
 * 0) in front of the payload and passes the result to the subclass's sendData. Flagged or finished
 * packets stay in waitingConfirmQueue until removeAckedPacks drops them or resendPacks sends them
 * again. addRecvPack strips the flag byte and queues the packet in recvQueue. The two poll methods
 * move everything from recvQueue into waitingRecvList, with unflagged packets ahead of flagged
 * ones, and return the head. ReconnectListener uses connEventQueue and clearRecvState on the same
 * instance.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.TimedQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 网络传输子模块的包队列基类。
 * 一个接收队列，暂存socket收到并已恢复数据的包。
 * 一个待处理列表，命令包优先，供上层取包。
 * 一个等待确认队列，存放已发送的包，收到确认后移除，或用于重发。
 */
public abstract class BaseSubModelNet implements PacketQueue {

    /**
     * socket接收到的包暂存于此，用以parser.
     */
    private LinkedBlockingQueue recvQueue = new LinkedBlockingQueue();
    /**
     * socket接收到的数据进行解析后暂存于此。由 peer消费。
     */
    private List waitingRecvList = new LinkedList();

    /**
     * 已发送数据的包。等待确认回来才移除。
     */
    private Queue waitingConfirmQueue = new LinkedList();

    /**
     * 暂存socket连接变化事件。
     */
    protected TimedQueue connEventQueue = new TimedQueue();
    /**
     * socket reconnect listenner.
     */
    protected ReconnectListener connListener = null;
    /**
     * 连接是否有效。
     */
    protected volatile boolean
            connected = false;

    /**
     * 发送去头的数据包，发送前加上包头。
     *
     * @param pack TransferPacket
     * @return boolean
     */
    @Override
    public boolean sendPack(TransferPacket pack) {
        // A null packet returns false and leaves every queue untouched.
        if (null == pack) {
            return false;
        }
        // The packet is queued for confirmation before it is sent, so a flagged or finished packet
        // whose send fails can still be reached by resendPacks.
        addToWaitingConfirmQueue(pack);
        return sendPackData(pack);
    }

    /**
     * If the packet has null or empty data, constructPackToSend returns null and that null is what
     * reaches sendData.
     */
    private boolean sendPackData(TransferPacket packageData) {
        byte[] dataToSend = constructPackToSend(packageData);
        return sendData(dataToSend);
    }

    /**
     * The wire layout is the flag byte followed by the whole payload. For example, a flagged
     * payload {7,8,9} becomes {1,7,8,9}, which is four bytes. A null packet or null/empty data
     * gives null.
     */
    private byte[] constructPackToSend(TransferPacket packageData) {
        byte[] dest = null;
        if (packageData != null) {
            byte[] orig = packageData.getData();

            if (null != orig && orig.length > 0) {
                boolean flagged = packageData.isFlagged();
                int dest_len = orig.length + 1;

                dest = new byte[dest_len];
                PLog.v("BaseSubModelNet",
                        "constructPackToSend original len:" + orig.length);

                // restoreRecvData reads this same byte back on the receiving side: 1 means flagged
                // and 0 means unflagged.
                byte flag_byte = (flagged ? (byte) 1 : (byte) 0);
                PLog.v("BaseSubModelNet",
                        "constructPackToSend dest1 len:" + dest.length);

                dest[0] = flag_byte;
                System.arraycopy(orig, 0, dest, 1, orig.length);
                PLog.v("BaseSubModelNet",
                        "constructPackToSend dest2 len:" + dest.length);
            }
        }
        return dest;
    }

    // RESEND N PACKAGES
    @Override
    public int resendPacks(int startPackSeqNo) {
        // A negative start number sends nothing and reports 0.
        if (startPackSeqNo < 0) {
            return 0;
        }

        PLog.i("BaseSubModelNet",
                "reSendPack() startPackSeqNo = " + startPackSeqNo);
        return doReSend(waitingConfirmQueue, startPackSeqNo);
    }

    /**
     * Walks the queue in insertion order, rebuilding and sending each packet whose sequence is at
     * least startSeqNo. Only sends that sendData reports as successful are counted. Resent packets
     * stay queued until acknowledged. Example: queue sequences 3,4,5 with start 4 sends 4 and 5
     * and returns 2 if both succeed.
     */
    private int doReSend(Queue waitingQueue, int startSeqNo) {
        int resend_count = 0;
        if (waitingQueue != null && waitingQueue.size() > 0) {
            PLog.i("BaseSubModelNet", "doReSend waitingQueue size=" + waitingQueue.size() + " startSeqNo:" + startSeqNo);
            boolean ok = false;
            for (Iterator iterator = waitingQueue.iterator();
                 iterator.hasNext(); ) {

                TransferPacket packageData = (TransferPacket) iterator.next();
                // A null element ends the whole pass with 0, even when earlier packets in this
                // pass were already sent.
                if (packageData == null) {
                    return 0;
                }

                int seqNo = packageData.getSequence();
                PLog.i("BaseSubModelNet",
                        "doReSend packageData.seqNo=" + seqNo);
                if (seqNo >= startSeqNo) {
                    ok = sendPackData(packageData);
                } else {
                    // Packets below the start sequence are skipped, and clearing ok keeps them out
                    // of the count.
                    ok = false;
                }

                // 判断一下调用是否成功
                if (ok) {
                    resend_count++;
                }
            }
            PLog.i("BaseSubModelNet", "doReSend resend count:" + resend_count);
        }
        return resend_count;
    }

    // PRUNE ACKED PACKAGES FROM WAITING_CONFIRM QUEUE
    @Override
    public int removeAckedPacks(int startPackSeqNo) {
        // Works as a cumulative acknowledgement: every queued packet with sequence ≤
        // startPackSeqNo is removed. Matches are collected first and removed in a second pass,
        // because removing from the LinkedList while iterating it would make the iterator fail.
        // Example: queue 3,4,5 with ack 4 removes 3 and 4 and returns 2.
        int purges = 0;
        PLog.i("BaseSubModelNet", "packageRecvAck seqNo:" + startPackSeqNo);

        List acked = new ArrayList();
        TransferPacket transfer;

        for (Iterator iterator = waitingConfirmQueue.iterator();
             iterator.hasNext(); ) {
            transfer = (TransferPacket) iterator.next();
            if (null != transfer
                    && transfer.getSequence() <= startPackSeqNo) {
                acked.add(transfer);
            }
        }

        for (Iterator iterator = acked.iterator();
             iterator.hasNext(); ) {
            transfer = (TransferPacket) iterator.next();
            // remove deletes the first element equal to the packet, and only successful removals
            // add to purges.
            if (null != transfer
                    && waitingConfirmQueue.remove(transfer)) {
                purges++;
            }
        }
        acked.clear();
        return purges;
    }

    /**
     * Never blocks. It drains whatever recvQueue holds right now, then returns the head of the
     * list, or null when both are empty.
     */
    @Override
    public TransferPacket pollRecvPack() {
        PLog.i("BaseSubModelNet",
                "pollRecvPack mWaitingProcessPackQueue size:"
                        + waitingRecvList.size());
        moveRecvPacks(recvQueue, waitingRecvList);
        return removeFirstPack(waitingRecvList);
    }

    // Picks a received package; if no data is received yet, blocks for a while (3s here).
    @Override
    public TransferPacket blockingPollRecvPack() {
        PLog.i("BaseSubModelNet",
                "blockingPollRecvPack mWaitingProcessPackQueue size:"
                        + waitingRecvList.size());
        // The wait only happens when both containers are empty. A packet already in the list or
        // queue is returned at once.
        waitAndMoveRecvPacks(recvQueue, waitingRecvList);
        return removeFirstPack(waitingRecvList);
    }

    /**
     * If the thread is interrupted while waiting, the method logs and returns without moving
     * anything, and the caller then gets whatever the list holds, which is null here because the
     * list was empty.
     */
    private void waitAndMoveRecvPacks(LinkedBlockingQueue src, List dest) {
        int destSize = dest.size();
        int srcSize = src.size();
        PLog.i("BaseSubModelNet",
                "lost blockingSchedule waitingSize:" + destSize
                        + " recvSize:" + srcSize);
        TransferPacket recvPackage = null;
        // none data in queue & list, waiting a while
        if (0 == destSize && 0 == srcSize) {
            try {
                // 3 * 1000 gives a 3000 ms wait.
                long timeout = 3 * 1000;
                recvPackage = (TransferPacket) ((LinkedBlockingQueue) src).poll(timeout,
                        TimeUnit.MILLISECONDS);
            } catch (InterruptedException exception) {
                PLog.e(
                        "BaseSubModelNet",
                        "lost blockingSchedule InterruptedException:"
                                + exception.toString());
                return;
            }
        } else {
            recvPackage = (TransferPacket) src.poll();
        }

        if (null == recvPackage) {
            PLog.i("BaseSubModelNet",
                    "lost blockingSchedule recvPackage null");
            return;
        }

        // After the first packet arrives, the loop drains the rest of the queue without waiting
        // again, inserting each one in priority order.
        for (; ; ) {
            insertToWaitProcess(dest, recvPackage);
            recvPackage = (TransferPacket) src.poll();
            if (null == recvPackage) {
                break;
            }
        }
    }

    // 把接收队列中的包移入待处理列表
    private void moveRecvPacks(LinkedBlockingQueue src, List dest) {
        // Polls until the queue returns null. Each packet goes through insertToWaitProcess, so
        // ordering rules are the same as in the blocking path.
        TransferPacket recvPackage = (TransferPacket) src.poll();
        do {
            if (null == recvPackage) {
                return;
            }
            insertToWaitProcess(dest, recvPackage);
            recvPackage = (TransferPacket) src.poll();
        } while (true);
    }

    // 恢复包数据后存入recvQueue
    protected boolean addRecvPack(TransferPacket pack) {
        // The flag byte is stripped before queuing, so consumers only ever see payload bytes. The
        // restore result is ignored: a packet whose state is not EStateNone, or whose first byte
        // is neither 0 nor 1, is queued with its data unchanged.
        restoreRecvData(pack);
        return recvQueue.offer(pack);
    }

    // 按命令包优先插入待处理列表
    private boolean insertToWaitProcess(List list, TransferPacket pkg) {
        // Flagged packets are appended at the tail. An unflagged packet goes right after the
        // leading run of unflagged packets, so unflagged packets keep their arrival order among
        // themselves and all come before flagged ones. Example: list [u1, f1, f2] plus u2 gives
        // pos 1 and the list [u1, u2, f1, f2].
        boolean ok = false;

        if (pkg != null && list != null) {
            if (pkg.isFlagged()) {
                // 此包为数据包，直接放入队列尾，进行正常顺序处理
                PLog.i("BaseSubModelNet",
                        "lost insertToWaitProcessWithCmdPriority data pack");
                ok = list.add(pkg);
            } else {
                int pos = 0;
                // 此包为命令包，从头开始插入命令包
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    TransferPacket transfer = (TransferPacket) iterator.next();
                    if (transfer == null || transfer.isFlagged()) {
                        // A null entry also ends the unflagged run, so a new unflagged packet is
                        // placed before it.
                        break;
                    }
                    ++pos;
                }

                PLog.i("BaseSubModelNet",
                        "lost insertToWaitProcessWithCmdPriority cmd pack:"
                                + pos);
                list.add(pos, pkg);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Reverses constructPackToSend, but only for packets in state EStateNone that have non-empty
     * data. Example: {0,5,6} becomes unflagged with data {5,6}, and {1} becomes flagged with an
     * empty array. Any other first byte leaves the packet as it is and returns false.
     */
    private boolean restoreRecvData(TransferPacket pack) {
        boolean succ = false;
        if (pack != null) {
            byte[] orig = pack.getData();
            NetState state = pack.getState();
            // 原始数据有效，且未设置过类型，需要恢复数据dest，且设置type。
            if (state == (NetState.EStateNone) && orig != null
                    && orig.length > 0) {
                PLog.v("BaseSubModelNet",
                        "analysisAndRestoreRecvData orig len:" + orig.length);

                boolean setType = false;

                byte flag_byte = orig[0];

                if (1 == flag_byte) {
                    setType = true;
                    pack.setFlagged(true);
                } else if (0 == flag_byte) {
                    setType = true;
                    pack.setFlagged(false);
                }

                if (setType) {
                    int dest_len = orig.length - 1;

                    byte[] dest = new byte[dest_len];
                    PLog.v("BaseSubModelNet",
                            "analysisAndRestoreRecvData dest1 len:" + dest.length);

                    System.arraycopy(orig, 1, dest, 0,
                            orig.length - 1);

                    pack.setData(dest);
                    PLog.v("BaseSubModelNet",
                            "analysisAndRestoreRecvData dest2 len:" + dest.length);
                    succ = true;
                }
            }
        }

        return succ;
    }

    /**
     * Takes from index 0, which insertToWaitProcess keeps as the oldest unflagged packet when one
     * exists.
     */
    private TransferPacket removeFirstPack(List list) {
        TransferPacket dest = null;
        // 队列中有排队的消息
        if (list != null) {
            if (list.size() > 0) {
                dest = (TransferPacket) list.remove(0);
            }
        }
        return dest;
    }

    /**
     * 数据包或已结束的包才压入等待确认队列。
     *
     * @param pack transfer packet
     * @return 是否加入成功
     */
    private boolean addToWaitingConfirmQueue(TransferPacket pack) {
        // pack must be non-null here. sendPack is the only caller and has already rejected null.
        PLog.i("BaseSubModelNet", "pack.isDataPack() = " + pack.isFlagged()
                + "pack.getSeqNo() = " + pack.getSequence());
        boolean offer = false;
        // Packets that are neither flagged nor finished are sent once and never kept, so
        // resendPacks cannot reach them.
        if (pack.isFlagged() || pack.isFinished()) {
            PLog.i("BaseSubModelNet",
                    "addToWaitingConfirmeQueue() add seqNo = "
                            + pack.getSequence());
            offer = waitingConfirmQueue.offer(pack);
        }

        return offer;
    }

    /**
     * 取出暂存的连接事件，没有时返回null。
     */
    protected DelegateEvent getConnection(
    ) {

        // Whatever the queue yields is cast to DelegateEvent, so only DelegateEvent objects may be
        // put into connEventQueue, as ReconnectListener does.
        Object firstPack = connEventQueue.poll();
        if (firstPack == null) {
            return null;
        }
        return (DelegateEvent) firstPack;
    }

    @Override
    public int getPendingCount() {
        // Counts only received packets not yet handed out. Packets awaiting confirmation are not
        // included.
        int cnt = (waitingRecvList == null) ? 0 : waitingRecvList
                .size();
        cnt += (recvQueue == null) ? 0 : recvQueue.size();
        return cnt;
    }

    @Override
    public void setConnected(boolean connected) {
        // connected is volatile, so a value written here is visible to threads that read it
        // through isConnected.
        this.connected = connected;
    }

    protected boolean isConnected() {
        return connected;
    }

    /**
     * Subclasses write the framed buffer to the connection and report success. buffer can be null
     * when the packet had no data.
     */
    protected abstract boolean sendData(byte[] buffer);

    @Override
    public void reset() {
        clearAllQueues();
    }

    private void clearAllQueues() {
        recvQueue.clear();
        waitingConfirmQueue.clear();
        waitingRecvList.clear();
        connEventQueue.clear();
    }

    // 清除等待确认队列外的所有队列
    void clearRecvState() {
        // waitingConfirmQueue is left intact here, so packets not yet acknowledged are still
        // available to resendPacks after a connection change.
        recvQueue.clear();
        waitingRecvList.clear();
        connEventQueue.clear();
    }

}
