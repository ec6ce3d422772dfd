/*
 * Turns the engine's coarse, bursty percentages into a steadily climbing percentage per data type
 * before passing messages to the listener. post queues messages and starts a ProgressThread on the
 * first one; that thread gives each message to handleStatus and, when the queue is idle, calls
 * advanceProgress to move the shown value toward the engine's value. Data types are kept in a FIFO
 * in the order their DATA_BEGIN arrived, and the shown value restarts at 0 each time the head type
 * reaches 100. On ALL_END the thread calls reset, which clears this state and restarts a thread if
 * more messages are waiting.
 */
package com.tencent.transfer.apps.transformer;

import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.wscl.common.PLog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VirtualProgress {

    /**
     * When true, dispatch forwards only ALL_END messages; setListener clears it again.
     */
    private boolean stopped = false;
    private TransformerListener                       listener;
    private ProgressThread                         progressThread;
    LinkedBlockingQueue messageQueue;
    /**
     * serverProgress is the engine's latest percentage, previousProgress the value before the
     * latest TRANSFERING update, and virtualProgress the percentage actually shown, which
     * advanceProgress moves toward the other two.
     */
    int serverProgress = 0;
    int previousProgress = 0;
    int virtualProgress = 0;
    /**
     * Data types whose DATA_BEGIN has been handled but whose shown progress has not yet reached
     * 100, oldest first.
     */
    private Queue                               typeQueue;
    /**
     * Item counters and file name from the latest TRANSFERING message, copied into every progress
     * message built here.
     */
    int total = 0;
    int current = 0;
    String fileName = "";

    public VirtualProgress()
    {

    }

    public void setListener(TransformerListener listener)
    {
        setStopped(false);

        this.listener = listener;
    }

    /**
     * Synchronized with reset, so a message arriving as a run ends either lands in the queue that
     * reset hands to a new thread or gets a fresh queue and thread; at most one thread drains the
     * queue.
     */
    public synchronized void post(TransferStatusMsg msg)
    {
        if (msg == null)
            return;

        if (messageQueue == null)
            messageQueue = new LinkedBlockingQueue();

        messageQueue.offer(msg);
        if (progressThread == null)
        {
            progressThread = new ProgressThread(this);
            progressThread.start();
        }
    }

    final boolean handleStatus(TransferStatusMsg msg)
    {
        boolean ret = false;

        PLog.i("TransferProgressVirtual", "VirtualProgressThread() status = "
                + msg.getStatus() + " progress = " + msg.getProgress());

        switch (msg.getStatus())
        {
            case TRANSFER_DATA_BEGIN: {
                PLog.i("TransferProgressVirtual",
                        "VirtualProgressThread() data begin datatype = " + msg.getDataType());
                // The engine's percentage is recorded, but the listener gets the current shown
                // value instead, so the bar does not jump when a type begins.
                serverProgress = msg.getProgress();

                msg.setProgress(virtualProgress);
                dispatch(msg);

                // If an earlier type is still below 100, the FIFO now holds two types and
                // advanceProgress rushes the earlier one to 100.
                enqueueType(msg.getDataType());

                current = 0;
                total = 0;
                fileName = "";
            }
                break;
            case TRANSFER_DATA_TRANSFERING: {
                // TRANSFERING messages are not forwarded; the listener only sees the messages
                // advanceProgress builds from these stored values.
                total = msg.getTotal();
                current = msg.getCurrent();
                fileName = msg.getFileName();
                previousProgress = serverProgress;
                serverProgress = msg.getProgress();

            }
                break;
            case TRANSFER_DATA_END:
            {
                PLog.i("TransferProgressVirtual",
                        "VirtualProgressThread() data end datatype = " + msg.getDataType());
                // DATA_END does not remove the type; it leaves the FIFO only when its shown
                // progress reaches 100.
                msg.setProgress(virtualProgress);
                dispatch(msg);

            }
                break;

            case TRANSFER_ALL_END: {
                onAllEnd(msg);

                // Returning true makes ProgressThread call reset and exit.
                ret = true;
            }
                break;
            case TRANSFER_ALL_BEGIN:
                dispatch(msg);
                break;
            default:
                break;
        }

        return ret;
    }

    final void advanceProgress()
    {
        TransferStatusMsg msg;
        try
        {
            // With no type queued there is nothing to animate, and ProgressThread polls again
            // after 10 ms.
            UTransferDataType type = (UTransferDataType)getTypeQueue().peek();
            if (type == null)
                return;

            // Example: head type at 60 with a second type queued gives 40 steps of 5 ms, about 200
            // ms, before the head is dropped.
            if (getTypeQueue().size() > 1)//Multiple types, go full speed ahead ~
            {
                while (true)
                {
                    if (virtualProgress >= 100) break;
                    virtualProgress++;

                    msg = buildProgressMsg(type, virtualProgress, current,
                            total, fileName);
                    dispatch(msg);
                    Thread.sleep(5);
                }
            }
            else if (virtualProgress < previousProgress)
            {
                                        /*
                                         * Only one type left: catch up to the
										 * previous server progress at a
										 * limited pace.
										 */
                while (true)
                {
                    // Example: shown 10 and previous 25 gives 15 steps of 30 ms; the climb toward
                    // serverProgress is an else branch, so it resumes only on the next call.
                    if (virtualProgress >= previousProgress) break;
                    virtualProgress++;

                    msg = buildProgressMsg(type, virtualProgress, current,
                            total, fileName);
                    dispatch(msg);
                    Thread.sleep(30);
                }
            }
            else if (virtualProgress < serverProgress)
            {
                                        /*
										 * Still behind the server progress,
										 * so advance one step per second.
										 */
                virtualProgress++;

                msg = buildProgressMsg(type, virtualProgress, current, total,
                        fileName);
                dispatch(msg);
                // The queue is not read during this sleep, so a waiting status message can be
                // delayed by up to a second.
                Thread.sleep(1000);
            }

            // Reaching 100 resets the shown and previous values and drops the head type, so the
            // next queued type starts from 0.
            if (virtualProgress == 100) //this type arrived 100% ready to switch to the next type.
            {
                virtualProgress = 0;
                previousProgress = 0;
                getTypeQueue().remove();
            }
        }
        catch (InterruptedException ex)
        {
            PLog.e("TransferProgressVirtual", ex.toString());
        }
    }

    private void onAllEnd(TransferStatusMsg msg)
    {
        try
        {
            // With several types queued or a result other than success, no fill is done and the
            // shown value stays where it is.
            if ((getTypeQueue().size() == 1)
                    && (msg.getFinalResult() == UTransferRes.TRANSFER_SUCC))//On success with one type left, run its progress up to 100% before finishing
            {
                UTransferDataType type = (UTransferDataType)getTypeQueue().peek();

                while (true)
                {
                    if (virtualProgress >= 100) break;

                    virtualProgress++;

                    TransferStatusMsg mm = buildProgressMsg(type,
                            virtualProgress, current, total, fileName);
                    dispatch(mm);
                    Thread.sleep(10);
                }
            }
        }
        catch (Throwable ex)
        {
            PLog.e("TransferProgressVirtual", ex.toString());
        }
        finally
        {
            // The ALL_END message is delivered even if the fill loop throws, and dispatch lets it
            // through even after a stop.
            dispatch(msg);
        }
    }

    private Queue getTypeQueue()
    {
        if (typeQueue == null)
            typeQueue = new LinkedList();

        return typeQueue;
    }

    private void enqueueType(UTransferDataType type)
    {
        if (typeQueue == null)
            typeQueue = new LinkedList();

        typeQueue.offer(type);
    }

    private TransferStatusMsg buildProgressMsg(UTransferDataType type,
                                               int progress, int current, int total, String fileName)
    {
        TransferStatusMsg msg = new TransferStatusMsg();
        msg.setDataType(type);
        msg.setProgress(progress);
        msg.setCurrent(current);
        msg.setTotal(total);
        msg.setFileName(fileName);
        msg.setStatus(UTransferState.TRANSFER_DATA_TRANSFERING);
        return msg;
    }

    private void dispatch(TransferStatusMsg msg)
    {
        if (this.isStopped()
                && (msg.getStatus() != UTransferState.TRANSFER_ALL_END))
        {
            return;
        }

        if (listener != null)
            listener.onStatusChanged(msg);
    }

    final synchronized void reset()
    {
        // Messages posted after the ALL_END was taken, such as a following run's ALL_BEGIN, are
        // kept and handed to a new thread; the listener and stopped flag are left as they are.
        LinkedBlockingQueue pending = messageQueue;
        progressThread = null;
        messageQueue = null;
        serverProgress = 0;
        previousProgress = 0;
        virtualProgress = 0;
        typeQueue = null;

        current = 0;
        total = 0;
        fileName = "";

        if (pending != null && !pending.isEmpty())
        {
            messageQueue = pending;
            progressThread = new ProgressThread(this);
            progressThread.start();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
