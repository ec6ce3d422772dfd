/*
 * Turns coarse transfer events into a smoothed stream of status messages for a
 * TransferStatusListener. The begin, update and end methods only build TransferStatusMsg objects
 * and queue them. A ProgressThread, started on the first dispatch, drains the queue through
 * handleStatus and calls tick whenever the queue is empty, which advances the shown value of each
 * data type in progressMap. An update is therefore not shown at once: the value climbs quickly to
 * the previous target, then slowly toward the new one, and a data end ramps it to 100 before the
 * end message itself is sent. After ALL_END the thread resets the simulator, and from then on only
 * ALL_END messages reach the listener.
 */
package com.tencent.transfer.apps.progress;

import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.services.sync.model.SyncProgress;
import com.tencent.wscl.common.PLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ProgressSimulator {
    /**
     * Holds the last result code seen for each data type. ProgressThread writes it for every
     * queued message, and it is read through getResultMap; because it is static, all simulators
     * share it.
     */
    static Map resultMap = new HashMap();
    
    /**
     * Maps each UTransferDataType to its ProgressRecord; handleStatus, tick and reset, which all
     * run on the progress thread, are the only code that touches it.
     */
    private final Map progressMap = new HashMap();

    private TransferStatusListener listener;

    private ProgressThread thread;

    /**
     * Created lazily by dispatch and set to null by reset; the progress thread polls it.
     */
    LinkedBlockingQueue queue;
    
    /**
     * Set by reset once ALL_END has been handled; nothing here sets it back to false, and
     * sendStatus then drops everything except ALL_END.
     */
    private boolean finished;

    /**
     * Combined mode, set through setRunning. Categories 0 and 1 both map to TRANSFER_CONTACT and
     * share one record, with 0 filling 0–80 percent and 1 filling 80–100.
     */
    private boolean simulated;

    public ProgressSimulator() {
        finished = false;
        simulated = false;
    }


    public void setListener(TransferStatusListener l) {
        listener = l;
    }

    public void beginAll() {
        TransferStatusMsg status = new TransferStatusMsg();
        status.setStatus(UTransferState.TRANSFER_ALL_BEGIN);

        dispatch(status);
    }

    /**
     * Skipping category 1 in combined mode stops a begin from resetting the shared contact record
     * to previous 0 and target 5 after category 0 has already reached 80.
     */
    public void beginData(int category) {
        // in combined mode category 1 gets no begin message of its own
        if(!simulated || category != 1) {
            TransferStatusMsg status = new TransferStatusMsg();
            status.setStatus(UTransferState.TRANSFER_DATA_BEGIN);
            status.setDataType(toDataType(category));
            // A target of 5 matches the 5 percent offset that updateData adds, so the bar starts
            // moving before the first range update arrives.
            status.setProgress(5);

            dispatch(status);
        }
    }

    /**
     * Maps min out of max onto 5–100 percent, so min 50 and max 100 give 50*95/100 + 5 = 52. A max
     * of 0 makes the call return without queuing anything.
     */
    public void updateData(int category, int min, int max) {
        if (max == 0) {
            return;
        }

        TransferStatusMsg status = new TransferStatusMsg();
        status.setStatus(UTransferState.TRANSFER_DATA_TRANSFERING);

        int progress = (min * 95 / max) + 5;
        // in combined mode category 0 fills the first 80 percent and category 1 the rest
        if(simulated) {
            // With a value of 52 in combined mode, category 0 becomes (int)(52*0.80) = 41 and
            // category 1 becomes (int)(80 + 52*0.20) = 90.
            if (category == 0) {
                progress = (int) (progress * 0.80);
            } else if(category == 1) {
                progress = (int) (80 + progress * (1 - 0.80));
            }
        }

        status.setDataType(toDataType(category));
        status.setProgress(progress);

        dispatch(status);
    }

    public void endData(int category, SyncProgress progress) {
        TransferStatusMsg status = new TransferStatusMsg();

        int end_percent = 100;
        UTransferState status_state = UTransferState.TRANSFER_DATA_END;
        // in combined mode the end of category 0 only reaches 80 percent
        if(simulated && category == 0) {
            // Because this is sent as a TRANSFERING update rather than an END, handleStatus only
            // retargets the shared contact record to 80 and does not ramp it to 100.
            end_percent = 80;
            status_state = UTransferState.TRANSFER_DATA_TRANSFERING;
        }
        // SyncProgress counters map as follows: done goes to total, added to add, updated to
        // update and failed to repeat, and SyncProgress.total becomes the result code.
        status.setTotal(progress.done);
        status.setAdd(progress.added);
        status.setUpdate(progress.updated);
        status.setRepeat(progress.failed);
        status.setStatus(status_state);
        status.setDataType(toDataType(category));
        status.setProgress(end_percent);
        status.setResultCode(progress.total);
        dispatch(status);
    }

    public void endAll(int result) {
        TransferStatusMsg status = new TransferStatusMsg();
        status.setStatus(UTransferState.TRANSFER_ALL_END);
        status.setResultCode(result);
        
        dispatch(status);
    }

    /**
     * Maps sync category numbers to data types. Both 0 and 1 give TRANSFER_CONTACT, and any
     * unlisted value gives TRANSFER_NONE.
     */
    public UTransferDataType toDataType(int category) {
        UTransferDataType type = UTransferDataType.TRANSFER_NONE;
        
        switch (category) {
        case 5:
            type = UTransferDataType.TRANSFER_CALENDAR;
            break;
            
        case 4:
            type = UTransferDataType.TRANSFER_BOOKMARK;
            break;
            
        case 3:
            type = UTransferDataType.TRANSFER_CALLLOG;
            break;
            
        case 0:
            type = UTransferDataType.TRANSFER_CONTACT;
            break;
            
        case 1:
            type = UTransferDataType.TRANSFER_CONTACT;
            break;
            
        case 2:
            type = UTransferDataType.TRANSFER_SMS;
            break;

        default:
        }
        
        return type;
    }

    /**
     * Null messages are dropped. The queue and the consumer thread are created on first use, and
     * again after reset has cleared them, so a dispatch after ALL_END starts a new thread.
     */
    public void dispatch(TransferStatusMsg status ) {
        if (status != null) {
            if (queue == null) {
                queue = new LinkedBlockingQueue();
            }
        
            queue.offer(status);
            
            if (thread == null) {
                thread = new ProgressThread(this);
                thread.start();
            }
        }
    }

    public static Map getResultMap() {
        return resultMap;
    }

    /**
     * Handles one dequeued message on the progress thread and returns true only for ALL_END, which
     * tells ProgressThread to reset and stop.
     */
    boolean handleStatus(TransferStatusMsg status) {
        boolean quit = false;
        PLog.i("ImportLocalDataProgressVirtual",
                "VirtualProgressThread() status = " + status.getStatus() +
                " progress = " + status.getProgress() + " dataType = " + status.getDataType());
        switch (status.getStatus()) {
        case TRANSFER_ALL_BEGIN:
            sendStatus(status);
            break;

        case TRANSFER_DATA_BEGIN: {
            // A begin re-arms an existing record with previous 0 and target 5 but keeps current,
            // so the bar never jumps backward; the outgoing message carries that current value
            // instead of 5.
            ProgressRecord record = (ProgressRecord) progressMap.get(status.getDataType());
            if (record == null) {
                record = new ProgressRecord(this);
                record.current = 0;
                record.previous = 0;
                record.target = status.getProgress();
                progressMap.put(status.getDataType(), record);
            } else {
                record.previous = 0;
                record.target = status.getProgress();
            }

            status.setProgress(record.current);
            sendStatus(status);
            break;
        }

        case TRANSFER_DATA_TRANSFERING: {
            ProgressRecord record = (ProgressRecord) progressMap.get(status.getDataType());
            // Without an earlier begin, the record starts with previous 0, so tick only creeps
            // toward the target.
            if (record == null) {
                record = new ProgressRecord(this);
                record.current = 0;
                record.previous = 0;
                record.target = status.getProgress();
                progressMap.put(status.getDataType(), record);
            } else {
                // Nothing is sent here; tick does the showing. With targets 5 and then 52, for
                // example, tick steps fast from 0 to 6 and then creeps one point about every 2 s
                // toward 52, so the display trails one update behind.
                record.previous = record.target;
                record.target = status.getProgress();
            }

            break;
        }

        case TRANSFER_DATA_END: {
            int current = 0;
            ProgressRecord record = (ProgressRecord) progressMap.get(status.getDataType());
            if (record != null) {
                current = record.current;
                // The record is removed before the ramp, so tick ignores this type and a later
                // begin starts it again from 0.
                progressMap.remove(status.getDataType());
            }

            // Ramps from the record's current value to 100 in steps of 2 every 10 ms; from 41 that
            // takes 30 messages over about 0.3 s. This blocks the thread, so no tick runs
            // meanwhile, and the original END message is sent after the ramp.
            while (current < 100) {
                current = current + 2;
                if (current > 100) {
                    current = 100;
                }

                sendStatus(buildStatus(status.getDataType(), current));

                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            sendStatus(status);
            break;
        }

        case TRANSFER_ALL_END:
            handleAllEnd(status);
            quit = true;
            break;

        default:
            ;
        }

        return quit;
    }

    /**
     * Runs on the progress thread when the queue is empty, and its 30 ms sleep sets the pace. A
     * record below previous gains 2 per call. A record between previous and target gains 1 only
     * once elapsed passes 2000, which happens on every 68th call (68 * 30 ms ≈ 2 s). A record
     * already at its target sends nothing.
     */
    final void tick() {
        try {
            Iterator it = progressMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ProgressRecord rec = (ProgressRecord) entry.getValue();
                
                if (rec.current < rec.previous) {
                    rec.current += 2;//tick times, called every 30ms
                    if (rec.current > 100) {
                        rec.current = 100;
                    }

                    sendStatus(buildStatus((UTransferDataType) entry.getKey(), rec.current));
                } else if (rec.current < rec.target) {
                    if (rec.elapsed > 2000) {
                        rec.current++;
                        rec.elapsed = 0;

                        sendStatus(buildStatus((UTransferDataType) entry.getKey(), rec.current));
                    } else {
                        rec.elapsed += 30;
                    }
                }
            }

            Thread.sleep(30);// tick each 30ms
        }
        catch (InterruptedException ex) {
            PLog.e("ImportLocalDataProgressVirtual", ex.toString());
        }
    }



    private void handleAllEnd(TransferStatusMsg message) {
        sendStatus(message);
    }

    /**
     * Builds a synthetic animation frame: always TRANSFERING, with current and total zeroed and an
     * empty file name, so only the type and percentage carry information.
     */
    private TransferStatusMsg buildStatus(UTransferDataType type, int progress) {
        TransferStatusMsg status = new TransferStatusMsg();
        status.setDataType(type);
        status.setProgress(progress);
        status.setCurrent(0);
        status.setTotal(0);
        status.setFileName("");
        status.setStatus(UTransferState.TRANSFER_DATA_TRANSFERING);
        
        return status;
    }

    /**
     * Drops every message except ALL_END once finished is set, and drops every message while no
     * listener is registered.
     */
    private void sendStatus(TransferStatusMsg message) {
        if (!isFinished() || message.getStatus() == UTransferState.TRANSFER_ALL_END)
            if (listener != null) {
                listener.onStatus(message);
            }
    }

    /**
     * Called by ProgressThread after ALL_END. Clearing the thread and queue lets the next dispatch
     * start a fresh thread.
     */
    final void reset() {
        thread = null;
        queue = null;
        progressMap.clear();

        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Sets combined mode. The flag is read when begin, update and end build their messages, so it
     * affects only messages built after this call.
     */
    public void setRunning(boolean running) {
        simulated = running;
    }
}
