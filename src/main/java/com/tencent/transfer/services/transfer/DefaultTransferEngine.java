/*
 * Runs one data transfer as either client or server and reports its progress and outcome through a
 * TransferCallback. init stores the context, role, callback and item and clears the task queue,
 * addTransferTask queues providers, and start runs the whole transfer on the calling thread. start
 * resets the engine and builds a command consumer and state machine for the role. doTransfer then
 * loops: it takes the state machine's current response, buffers it and feeds its event back, until
 * a CMD_TRANSITION_NONE command ends the loop. stop only sets a volatile flag, which the loop
 * turns into a cancel request; the session results and the still-pending data types are then
 * merged into one ALL_END report.
 */
package com.tencent.transfer.services.transfer;

import android.content.Context;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.services.transfer.consumer.ClientCommandConsumer;
import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandQueue;
import com.tencent.transfer.services.transfer.consumer.ServerCommandConsumer;
import com.tencent.transfer.services.transfer.consumer.CommandResponse;
import com.tencent.transfer.services.transfer.consumer.TransferSession;
import com.tencent.transfer.services.transfer.model.TransferItem;
import com.tencent.transfer.services.transfer.memory.TransferMemory;
import com.tencent.transfer.services.transfer.state.ClientStateMachine;
import com.tencent.transfer.services.transfer.state.ServerStateMachine;
import com.tencent.transfer.services.transfer.state.StateMachineHost;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.StackTraceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Default transfer engine
 */
class DefaultTransferEngine implements TransferEngine {

    /**
     * Carries each response from the state machine to doCommand; doTransfer adds one per loop pass
     * and doCommand drains it straight away, and resetEngine resets it at the start of every
     * transfer.
     */
    private final CommandQueue transferBuffer = new CommandQueue();

    /**
     * Set by stop(). doTransfer checks it once per loop pass and clears it after cancelling the
     * state machine.
     */
    private volatile boolean stopped = false;

    /**
     * Engine role: server or client
     */
    private EngineRole role = EngineRole.ETEngineClinet;

    /**
     * Used to read the device id for the start log line and handed to the command consumer.
     */
    private Context context;

    /**
     * Filled by addTransferTask and cleared by init(). Its size decides the isMultiTask flag
     * passed to ProgressCalculator.
     */
    private Queue taskQueue = new LinkedList();
    /**
     * Receives every TransferResult2. The notify methods call it without a null check, so init
     * must run before start.
     */
    private TransferCallback callback = null;

    /**
     * Holds a PackageType code: either the state machine's result code or ENGIN_EXCEPTTION after a
     * throw. getResult maps it to an EngineResult.
     */
    private int returnCode;
    /**
     * Stays -1 unless the transfer ends cancelled while the state machine still has a current
     * command; it then holds that command's code.
     */
    private int progressIndex = -1;

    /**
     * Set either to the session's error message after a normal loop end or to the full stack trace
     * of a caught Throwable.
     */
    private String exceptionMessage;
    private TransferItem transferItem;

    /**
     * Memory snapshot built by doTransfer; it stays null if start fails before doTransfer runs.
     */
    private TransferMemory statistics;

    /**
     * Per-data-type ProcedureHandler results taken from the session; resetEngine sets it to null
     * and syncTaskList replaces a null value with an empty list.
     */
    private List taskList;

    /**
     * Clears the task queue, so tasks added before init are dropped; the stop flag is left alone
     * and cleared later by start.
     */
    @Override
    public void init(Context context, EngineRole engineRole, TransferCallback transferCallback, TransferItem item) {
        this.context = context;
        this.role = engineRole;

        taskQueue.clear();

        transferItem = item;
        this.callback = transferCallback;
    }

    @Override
    public void start() {
        // Stays null if anything throws before it is created; syncTaskList then skips adding
        // cancelled entries.
        Queue finishedTaskQueue = null;
        try {
            PLog.info("TransferEngine", "transferData() begin lc = " + ReleaseConfig.getKey() + " version = "
                + AppVersion.getVersionName() + " Manufacturer = " + DeviceInfo.getManufacturer() + " Model = "
                + DeviceInfo.getModel() + " imei = " + DeviceInfo.getDeviceId(context) + " syncKey = "
                + transferItem.getExtra());
            FileLogger.log("TransferEngine", "transferData() begin " + "lc = " + ReleaseConfig.getKey() + " version = "
                + AppVersion.getVersionName() + " Manufacturer = " + DeviceInfo.getManufacturer() + " Model = "
                + DeviceInfo.getModel() + " imei = " + DeviceInfo.getDeviceId(context) + " syncKey = "
                + transferItem.getExtra());

            // Clears the stop flag, so a stop() that arrives before start is lost.
            resetEngine();
            notifyState(TransferState.ETState_ALL_BEGIN, DataType.DATATYPE_NONE);
            PLog.info("TransferEngine", "transferData begin mTaskList size = " + taskQueue.size());
            // Do transfer
            finishedTaskQueue = new LinkedList();
            // Blocks until the command loop sees CMD_TRANSITION_NONE or an exception escapes.
            runTransfer(role, transferBuffer, taskQueue, finishedTaskQueue);
        } catch (Throwable e) {
            setReturnCode(PackageType.ENGIN_EXCEPTTION.getCode());
            exceptionMessage = StackTraceUtil.getStackTraceString(e);
        } finally {
            // Runs on both success and failure, so the caller receives an ALL_END result either
            // way, built from whatever taskList and statistics exist at that point.
            syncTaskList(finishedTaskQueue);
            notifyResult(TransferState.ETState_ALL_END, getReturnCode(), getProgressIndex(), getResult(),
                exceptionMessage, taskList, transferItem.getExtra(), statistics);
            PLog.info("TransferEngine", "transferData() end ");
            FileLogger.log("TransferEngine", "transferData() end ");
        }

    }

    // Merges list-type task results into their item types and adds the data types left in the queue as cancelled.
    private void syncTaskList(Queue taskQueue) {
        if (taskList == null) {
            taskList = new ArrayList();
        }

        // Example: a DATATYPE_PHOTO_LIST entry with all=10 copies all and allFlow onto an existing
        // DATATYPE_PHOTO entry; if no PHOTO entry exists, createTaskFrom builds one and it is
        // appended. The list entries themselves stay in taskList.
        List listTask = filterListTasks(taskList);
        for (Object aListTask : listTask) {
            ProcedureHandler src = (ProcedureHandler) aListTask;
            // Find task of current data type in taskList
            DataType dstDataType = toItemType(src.dataType);
            ProcedureHandler dst = findTaskByType(dstDataType, taskList);
            if (dst != null) {
                // Update items that exist in taskList
                copyTaskState(dst, src);
            } else {
                // Items that are missing in taskList need to be created.
                dst = createTaskFrom(dstDataType, src);
                taskList.add(dst);
            }
        }

        // Data types still left in the queue are added as cancelled
        if (taskQueue != null) {
            // Elements here come from the state machine's pending queue and must be DataType
            // values.
            for (Object aTaskQueue : taskQueue) {
                DataType sendType = (DataType) aTaskQueue;
                // Only these nine item types get a cancelled entry; NONE, CONTACT_GROUP,
                // CONTACT_PHOTO and the list types fall through and are skipped.
                switch (sendType) {
                    case DATATYPE_CONTACT:
                    case DATATYPE_SMS:
                    case DATATYPE_CALLLOG:
                    case DATATYPE_BOOKMARK:
                    case DATATYPE_CALENDAR:
                    case DATATYPE_PHOTO:
                    case DATATYPE_VIDEO:
                    case DATATYPE_MUSIC:
                    case DATATYPE_SOFTWARE:
                        ProcedureHandler cancelledTask = new ProcedureHandler();
                        cancelledTask.result = EngineResult.ETRANSENGINE_CANCEL;
                        cancelledTask.dataType = sendType;
                        cancelledTask.transferEd = false;
                        taskList.add(cancelledTask);
                        break;
                }
            }
        }

    }

    /**
     * Copies only all and allFlow. dst keeps its own result, flow and succNum.
     */
    private void copyTaskState(ProcedureHandler dst, ProcedureHandler src) {
        dst.all = src.all;
        dst.allFlow = src.allFlow;
    }

    /**
     * Returns the first entry whose dataType is identical to dst, or null when none matches.
     */
    private ProcedureHandler findTaskByType(DataType dst, List taskList) {
        for (Object aTaskList : taskList) {
            ProcedureHandler task = (ProcedureHandler) aTaskList;
            if (task.dataType == dst) {
                return task;
            }
        }

        return null;

    }

    /**
     * Builds a separate list so that syncTaskList can append to taskList while it iterates these
     * entries.
     */
    private List filterListTasks(List taskList) {
        List list = new ArrayList();
        for (Object aTaskList : taskList) {
            ProcedureHandler task = (ProcedureHandler) aTaskList;
            if (isListType(task.dataType)) {
                list.add(task);

            }
        }

        return list;
    }

    /**
     * Maps each of the four list types to its item type; every other type, including item types
     * themselves, maps to DATATYPE_NONE.
     */
    private DataType toItemType(DataType dst) {
        DataType dstDataType = DataType.DATATYPE_NONE;
        switch (dst) {
            case DATATYPE_PHOTO_LIST:
                dstDataType = DataType.DATATYPE_PHOTO;
                break;

            case DATATYPE_MUSIC_LIST:
                dstDataType = DataType.DATATYPE_MUSIC;
                break;

            case DATATYPE_VIDEO_LIST:
                dstDataType = DataType.DATATYPE_VIDEO;
                break;

            case DATATYPE_SOFTWARE_LIST:
                dstDataType = DataType.DATATYPE_SOFTWARE;
                break;
        }

        return dstDataType;
    }

    /**
     * True only for the four *_LIST constants.
     */
    private boolean isListType(DataType dst) {
        boolean isListType = false;
        switch (dst) {
            case DATATYPE_PHOTO_LIST:
                isListType = true;
                break;

            case DATATYPE_MUSIC_LIST:
                isListType = true;
                break;

            case DATATYPE_VIDEO_LIST:
                isListType = true;
                break;

            case DATATYPE_SOFTWARE_LIST:
                isListType = true;
                break;
        }

        return isListType;
    }

    // copy task from finish task
    private ProcedureHandler createTaskFrom(DataType dstDataType, ProcedureHandler finishTask) {
        // The result comes from the engine-wide return code, not from finishTask. succNum starts at
        // 0.
        ProcedureHandler task = new ProcedureHandler();
        task.dataType = dstDataType;
        task.all = finishTask.all;
        task.succNum = 0;
        task.flow = finishTask.flow;
        task.allFlow = finishTask.allFlow;
        // getResult yields only SUCC, FAILED or CANCEL, so a SUCC code gives SUCC, a CANCEL code
        // reaches the inner else and gives CANCEL, and any other code gives FAILED.
        if (getResult() == EngineResult.ETRANSENGINE_SUCC) {
            task.result = EngineResult.ETRANSENGINE_SUCC;

        } else {
            if (getResult() == EngineResult.ETRANSENGINE_FAILED) {
                task.result = EngineResult.ETRANSENGINE_FAILED;
            } else {
                task.result = EngineResult.ETRANSENGINE_CANCEL;
            }
        }

        return task;
    }

    /**
     * Throws whatever doTransfer throws; in that case the pending data types are never copied into
     * returnDataTypeQueue.
     */
    private void runTransfer(EngineRole role, CommandQueue transBuffer, Queue dataTypeQueue, Queue returnDataTypeQueue)
        throws Throwable {

        // Routes the state machine's lifecycle events back into notifyState and notifyProgress on
        // this engine.
        EngineCallbackAdapter callback = new EngineCallbackAdapter(this);

        TransferSession block = null;
        StateMachineHost stateMachine = null;

        // Every role other than ETEngineClinet takes the server path below.
        if (role == EngineRole.ETEngineClinet) {
            PLog.info("TransferEngine", "as client taskList size = " + dataTypeQueue.size());
            FileLogger.log("TransferEngine", "as client");
            // The task queue is handed to the consumer as the list of work to transfer.
            block = new ClientCommandConsumer(context, transferItem, dataTypeQueue);

            stateMachine = new ClientStateMachine(callback);
        } else {
            PLog.info("TransferEngine", "as server");
            FileLogger.log("TransferEngine", "as server");
            block = new ServerCommandConsumer(context, transferItem, dataTypeQueue);

            stateMachine = new ServerStateMachine(callback);
        }

        // The session is given to the state machine before the loop starts pulling messages from
        // it.
        stateMachine.addMessage(block);

        doTransfer(block, stateMachine, transBuffer);

        // Data types the state machine never got to are passed back, so syncTaskList can record
        // them as cancelled.
        if (stateMachine.getPendingQueue() != null) {
            returnDataTypeQueue.addAll(stateMachine.getPendingQueue());
        }

    }

    /**
     * Records memory use once per loop pass. After the loop ends, it releases the session and
     * copies the result code, task details and error message into the engine's fields.
     */
    private void doTransfer(TransferSession block, StateMachineHost state, CommandQueue buffer) {
        statistics = new TransferMemory();
        statistics.memoryTransferBegin = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        statistics.memoryMax = Runtime.getRuntime().maxMemory();

        // totalMemory sums the per-pass samples for the average; for samples of 10, 20 and 30 MB
        // the average is 20 MB and the max is 30 MB.
        long totalMemory = 0L;
        long peakMemory = 0L;
        int index = 0;

        try {
        while (true) {

            // for statistics memory
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            // index is incremented before any break, so it is at least 1 and the average division
            // below never divides by zero.
            index = index + 1;
            totalMemory += usedMemory;
            if (usedMemory > peakMemory) {
                peakMemory = usedMemory;
            }

            // Clearing the flag at once passes setCancelRequested(true) only once per stop() call.
            if (isStopped()) {
                state.setCancelRequested(true);
                setStopped(false);
            }
            // A CMD_TRANSITION_NONE response means the state machine has nothing left to do and
            // ends the loop.
            CommandResponse transmitPackage = state.getCurrentMessage();
            if (transmitPackage.getCommand() == Command.CMD_TRANSITION_NONE) {
                break;
            }
            // Each response is buffered and then drained at once by doCommand, which feeds its
            // event back to the state machine.
            buffer.add(transmitPackage);
            doCommand(buffer, state);
        }
        } catch (RuntimeException e) {
            block.cancel();
            block.release();
            throw e;
        }
        PLog.info("TransferEngine", "doTransfer() cmd none");
        FileLogger.log("TransferEngine", "doTransfer() cmd none");

        statistics.memoryTransferAverage = totalMemory / index;
        statistics.memoryTransferMax = peakMemory;

        // Any code other than CANCEL or SUCC counts as a failure, so the session is cancelled
        // before its release.
        if (state.getResultCode() != PackageType.CANCEL.getCode()
            && state.getResultCode() != PackageType.SUCC.getCode()) {
            block.cancel();
        }

        block.release();
        setReturnCode(state.getResultCode());
        // May be null; syncTaskList then starts from an empty list.
        taskList = block.getOperateDetails();
        exceptionMessage = block.getErrorMessage();

        // progressIndex is recorded only on a cancelled result, to tell where the transfer
        // stopped.
        if (state.getResultCode() == PackageType.CANCEL.getCode()) {
            if (state.getCurrentCommand() != null) {
                setProgressIndex(state.getCurrentCommand().getCode());
            }
        }
    }

    /**
     * Polls until the queue is empty, handing each response's event to the state machine in poll
     * order.
     */
    private void doCommand(CommandQueue queue, StateMachineHost state) {
        CommandResponse pkgCommand = queue.poll();
        while (pkgCommand != null) {
            state.handleEvent(pkgCommand.getEvent());
            pkgCommand = queue.poll();
        }
    }

    private boolean isStopped() {
        return stopped;
    }

    /**
     * Only setting the flag is logged, at error level; clearing it is silent.
     */
    private void setStopped(boolean stopped) {
        if (stopped) {
            PLog.error("TransferEngine", "setStop");
            FileLogger.log("TransferEngine", "setStop");
        }
        this.stopped = stopped;
    }

    /**
     * Reports a state change with zero index and total; isMultiTask is true when more than one
     * task was queued. TransferTimeTracker is told about the change before the callback fires.
     */
    void notifyState(TransferState state, DataType dataType) {
        int progress = ProgressCalculator.calculate(state, null, dataType, 0, 0, taskQueue.size() > 1);

        TransferTimeTracker.onStateChanged(state, dataType);
        TransferResult2 transferResult = TransferResult2.create(state, dataType, progress, 0, 0, null);
        callback.onResult(transferResult);
    }

    /**
     * Reports per-item progress; unlike notifyState, it does not notify TransferTimeTracker.
     */
    final void notifyProgress(TransferState state, DataType dataType, int currentIndex, int total, String msg) {
        int apiProgress = ProgressCalculator.calculate(state, null, dataType, currentIndex, total, taskQueue.size() > 1);

        TransferResult2 transferResult = TransferResult2.create(state, dataType, apiProgress, currentIndex, total, msg);
        callback.onResult(transferResult);
    }

    /**
     * Builds the final report: progress comes from the result rather than the data type, and
     * TransferTimeTracker applies durations to taskList before it is packed into the result.
     */
    private void notifyResult(TransferState state, int resultCode, int index, EngineResult result,
        String exceptionMessage, List taskList, String syncKey, TransferMemory statistics) {
        PLog.info("TransferEngine", "notifyResult() resultCode = " + resultCode + " exception = " + exceptionMessage);
        FileLogger.log("TransferEngine", "notifyResult() " + "resultCode = " + resultCode + " exception = "
            + exceptionMessage);

        int progress = ProgressCalculator.calculate(state, result, null, 0, 0, taskQueue.size() > 1);

        TransferTimeTracker.applyDurations(taskList);

        TransferResult2 transferResult = TransferResult2.create(state, DataType.DATATYPE_NONE, resultCode, index,
            progress, 0, 0, result, exceptionMessage, taskList, syncKey, statistics);
        callback.onResult(transferResult);
    }

    private void resetEngine() {
        setStopped(false);
        progressIndex = -1;
        taskList = null;

        transferBuffer.reset();
    }

    /**
     * Does not block or wait; the request takes effect on the next loop pass in doTransfer. The
     * return value is always 0.
     */
    @Override
    public int stop() {
        setStopped(true);
        return 0;
    }

    /**
     * Providers are kept in the order they are added and passed in that order to the command
     * consumer.
     */
    @Override
    public void addTransferTask(DataProviderBinding provider) {
        PLog.info("TransferEngine", "addTransferTask() = " + provider);

        taskQueue.add(provider);
    }

    /**
     * Maps the return code: CANCEL gives ETRANSENGINE_CANCEL, SUCC gives ETRANSENGINE_SUCC, and
     * every other code, including ENGIN_EXCEPTTION, gives ETRANSENGINE_FAILED.
     */
    private EngineResult getResult() {
        if (this.getReturnCode() == PackageType.CANCEL.getCode()) {
            return EngineResult.ETRANSENGINE_CANCEL;
        } else if (this.getReturnCode() == PackageType.SUCC.getCode()) {
            return EngineResult.ETRANSENGINE_SUCC;
        } else {
            return EngineResult.ETRANSENGINE_FAILED;
        }
    }

    private int getProgressIndex() {
        return progressIndex;
    }

    private void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    /**
     * @return the returnCode
     */
    private int getReturnCode() {
        return returnCode;
    }

    /**
     * @param returnCode the returnCode to set
     */
    private void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
