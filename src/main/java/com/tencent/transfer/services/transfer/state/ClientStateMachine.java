/*
 * Drives the client side of a transfer by choosing the next Command from the current one and the
 * last TransferResult2 stored by handleEvent. resolveTransition checks several things in order: a
 * pending or received cancel, then result codes such as network errors, reconnects and stuff
 * requests, then the periodic GetStuff resend. Only after those does it follow the normal sequence
 * from SyncInit through data rounds to SyncEnd. onExitState remembers which command to resume
 * after a GetStuff exchange or a reconnect. onEnterState maps chosen transitions onto MachineState
 * phases and onto the data begin and end calls.
 */
package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.PackageType;
import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandHelper;
import com.tencent.transfer.services.transfer.consumer.CommandKind;
import com.tencent.transfer.services.transfer.consumer.ResultCode;
import com.tencent.transfer.services.transfer.consumer.SyncTypeConvert;
import com.tencent.transfer.services.transfer.consumer.TransferResult2;
import com.tencent.wscl.common.PLog;

/**
 * ClientStateMachine: 实现对客户端状态的具体逻辑.
 */
public class ClientStateMachine extends BaseTransferStateMachine {

    /**
     * Result last handed to handleEvent; every resolve step reads it, and it stays null until the
     * first event arrives.
     */
    private TransferResult2 lastResult = null;
    /**
     * Consecutive data steps since the last GetStuff trigger or stream end; shouldResend compares
     * it with the resend limits.
     */
    private int dataCounter = 0;
    /**
     * With 3 the threshold in shouldResend is 2, so a GetStuff fires once the data counter reaches
     * 2.
     */
    private int resendLimit = 3;
    /**
     * Same role as resendLimit but for memory-bound commands; checkMemory lowers it to 2 when heap
     * headroom is low.
     */
    private int memoryResendLimit = 3;
    /**
     * Consecutive network errors; reset to 0 whenever a non-network result arrives outside a
     * SyncInit resend.
     */
    private int errorCount = 0;
    /**
     * Network errors tolerated before giving up; with 40, the 41st consecutive error ends the
     * session with a timeout code.
     */
    private int timeoutLimit = 40;
    /**
     * Command to resume once a GetStuff exchange finishes; written only by onExitState.
     */
    private Command lastCommand;
    /**
     * Last command seen outside the reconnect handshake, resumed by getCommandAfterReconnect.
     */
    private Command commandBeforeReconnect;
    /**
     * Raised on each resend trigger and lowered when the peer answers a GetStuff; while below 2,
     * CSGetStuff resumes at once instead of waiting for the peer.
     */
    private int stuffRequestCount = 0;

    public ClientStateMachine(TransferCallback transferCallback) {
        super(transferCallback);
    }

    /**
     * 方法功能： 检测当前状态到下一个状态之间的转换规则。
     */
    @Override
    public Command resolveTransition(Command command) {
        // Cancel handling wins over everything else; each later stage runs only when the stage
        // before it returned null.
        Command nextCommand = resolveCancel(command, this.lastResult);
        if (nextCommand == null) {
            nextCommand = resolveResultCode(command, this.lastResult);
            if (nextCommand == null) {
                // Example with resendLimit 3 on a sync-data command: the counter goes 0 to 1 and 1
                // to 2 through handleDataCommand, then the third call returns CSGetStuff here and
                // resets the counter to 0.
                if (shouldResend(command, this.lastResult)) {
                    nextCommand = Command.CMD_COMMAND_CSGetStuff;
                    setDataCounter(0);
                } else {
                    // A data command repeats itself until the result reports that the client's
                    // data has ended; every other command follows the fixed sequence in
                    // handleComConvert.
                    if (command.getType() == CommandKind.CMD_TYPE_DATA) {
                        nextCommand = handleDataCommand(command, this.lastResult);
                    } else {
                        nextCommand = handleComConvert(this.lastResult, command);
                    }
                }
            }
        }
        return nextCommand;
    }

    @Override
    public boolean handleEvent(TransferResult2 lastResult2) {
        // Stored before reporting so the next resolveTransition sees this result; the method
        // returns true whatever the result holds.
        this.lastResult = lastResult2;
        reportCurrentProgress(lastResult2);
        return true;
    }

    private Command resolveCancel(Command command, TransferResult2 lastResult2) {

        Command nextCommand = null;
        // A cancel received from the peer is answered with SCSyncCancel and clears the running
        // flag.
        if (lastResult2 != null && lastResult2.resultCode == ResultCode.RET_RECEIVE_CANCEL) {
            nextCommand = Command.CMD_COMMAND_SCSyncCancel;
            setRunning(false);
        } else if (lastResult2 == null
                || ((lastResult2.resultCode != ResultCode.RET_SOCKET_CLOSE) && (lastResult2.resultCode != ResultCode.RET_SOCKET_UNREACHABLE))) {
            // A locally requested cancel starts the CSSyncCancel handshake unless one is already
            // under way. It is skipped after a socket close or unreachable result so that
            // resolveResultCode can end the session with the socket error instead.
            if (isCancelRequested() && command != Command.CMD_COMMAND_CSSyncCancel
                    && command != Command.CMD_COMMAND_WAIT_SCSyncCancel) {
                nextCommand = Command.CMD_COMMAND_CSSyncCancel;
            }
        }

        return nextCommand;
    }

    private Command resolveResultCode(Command command, TransferResult2 lastResult2) {

        Command nextCommand = null;

        // Returns null when there is no result or no case matches, which lets resolveTransition go
        // on to the resend check and normal sequencing.
        if (lastResult2 != null) {
            // 网络异常
            if (lastResult2.resultCode == ResultCode.RET_NET_ERROR
                    || lastResult2.resultCode == ResultCode.RET_SOCKET_CLOSE
                    || lastResult2.resultCode == ResultCode.RET_SOCKET_UNREACHABLE) {
                nextCommand = handleNetError(command, lastResult2);
            } else {
                // The error count is kept while a SyncInit resend is in progress, so repeated
                // network failures around init keep counting toward timeoutLimit.
                if (command != Command.CMD_COMMAND_RESEND_CSSyncInit
                        && command != Command.CMD_COMMAND_RESEND_SCSyncInit) {
                    setErrorCount(0);
                }
                switch (lastResult2.resultCode) {
                    case RET_DATA_ERROR:
                        nextCommand = Command.CMD_COMMAND_CSStreamDataEnd;
                        break;
                    case RET_RECEIVE_ERROR_CMD:
                        nextCommand = mapToDataType(command);
                        break;
                    case RET_RECEIVE_GETSTUFF:
                        nextCommand = Command.CMD_COMMAND_SCGetStuff;
                        break;
                    case RET_RECEIVE_RECONNECT:
                        nextCommand = Command.CMD_COMMAND_SCRECONNECT;
                        break;
                    case RET_RECEIVE_SCGETSTUFF:
                        // The peer answered a GetStuff, so one outstanding request is settled and
                        // the saved command resumes.
                        this.stuffRequestCount--;
                        nextCommand = getLastCommand();
                        break;
                    case RET_RECONNECT:
                        nextCommand = Command.CMD_COMMAND_CSRECONNECT;
                        break;
                    case RET_WAIT_SCCANCEL_NET_CLOSE:
                        // 等待取消确认时断网，按任务取消处理
                        setErrorCode(PackageType.CANCEL.getCode());
                        nextCommand = Command.CMD_TRANSITION_NONE;
                        break;
                    default:
                        break;
                }
            }
        }
        return nextCommand;
    }

    // 根据当前命令决定下一条命令
    private Command handleComConvert(TransferResult2 lastResult2, Command command) {
        // Any command not listed here ends the session by returning CMD_TRANSITION_NONE.
        Command nextCommand = Command.CMD_TRANSITION_NONE;
        switch (command) {
            case CMD_PROCEDURE_START:
                // Sets memoryResendLimit before any data command is resolved.
                checkMemory();
                nextCommand = Command.CMD_COMMAND_CSSyncInit;
                break;
            case CMD_COMMAND_CSSyncInit:
                nextCommand = Command.CMD_COMMAND_WAIT_SCSyncInit;
                break;
            case CMD_COMMAND_RESEND_CSSyncInit:
                nextCommand = Command.CMD_COMMAND_WAIT_SCSyncInit;
                break;
            case CMD_COMMAND_WAIT_SCSyncInit:
                // Needs lastResult to be the SyncInit reply. Its syncType becomes the task list,
                // and the first data command is polled from it; an empty list goes straight to
                // CSSyncEnd.
                setTaskList(SyncTypeConvert.protocolTypeToTransferTypes(this.lastResult.syncType));
                nextCommand = pollDataCommand();
                if (nextCommand == Command.CMD_TRANSITION_NONE) {
                    nextCommand = Command.CMD_COMMAND_CSSyncEnd;
                }
                break;
            case CMD_COMMAND_CSStreamDataEnd:
                nextCommand = Command.CMD_COMMAND_WAIT_SCStreamDataEnd;
                break;
            case CMD_COMMAND_WAIT_SCStreamDataEnd:
                // Resets the counter so the next data round starts its resend count from zero.
                setDataCounter(0);
                nextCommand = pollDataCommand();
                if (nextCommand == Command.CMD_TRANSITION_NONE) {
                    nextCommand = Command.CMD_COMMAND_CSSyncEnd;
                }
                break;
            case CMD_COMMAND_CSSyncEnd:
                nextCommand = Command.CMD_COMMAND_WAIT_SCSyncEnd;
                break;
            case CMD_COMMAND_WAIT_SCSyncEnd:
                setErrorCode(PackageType.SUCC.getCode());
                nextCommand = Command.CMD_TRANSITION_NONE;
                break;
            case CMD_COMMAND_CSSyncCancel:
                nextCommand = Command.CMD_COMMAND_WAIT_SCSyncCancel;
                break;
            case CMD_COMMAND_WAIT_SCSyncCancel:
                setErrorCode(PackageType.CANCEL.getCode());
                nextCommand = Command.CMD_TRANSITION_NONE;
                break;
            case CMD_COMMAND_CSGetStuff:
                // Example: after the first resend stuffRequestCount is 1, so the saved command
                // resumes at once. Once two requests are outstanding, the machine waits for the
                // peer's GetStuff reply instead.
                if (this.stuffRequestCount < 2) {
                    nextCommand = getLastCommand();
                    break;
                }
                nextCommand = Command.CMD_COMMAND_WAIT_SCGetStuff;
                break;
            case CMD_COMMAND_WAIT_SCGetStuff:
                nextCommand = getLastCommand();
                PLog.info("ClientStateMachine", "handleComConvert() nextCom = " + nextCommand);
                break;
            case CMD_COMMAND_SCSyncCancel:
                setErrorCode(PackageType.CANCEL.getCode());
                nextCommand = Command.CMD_TRANSITION_NONE;
                break;
            case CMD_COMMAND_CSRECONNECT:
                nextCommand = Command.CMD_COMMAND_WAIT_SCRECONNECT;
                break;
            case CMD_COMMAND_WAIT_SCRECONNECT:
                // Both reconnect replies resume the command saved before the reconnect began.
                nextCommand = getCommandAfterReconnect();
                break;
            case CMD_COMMAND_SCRECONNECT:
                nextCommand = getCommandAfterReconnect();
                break;
            case CMD_COMMAND_SCGetStuff:
                nextCommand = getLastCommand();
                break;
            default:
                break;
        }
        return nextCommand;
    }

    private Command handleNetError(Command command, TransferResult2 lastResult2) {
        // Defaults to the current command, so a network error in any state other than the two
        // listed retries that same command.
        Command nextCommand = command;

        // A closed or unreachable socket ends the session at once and leaves errorCount untouched.
        if (lastResult2.resultCode == ResultCode.RET_SOCKET_CLOSE) {
            setErrorCode(PackageType.NET_ERROR_SOCKET_CLOSE.getCode());
            nextCommand = Command.CMD_TRANSITION_NONE;
        } else if (lastResult2.resultCode == ResultCode.RET_SOCKET_UNREACHABLE) {
            setErrorCode(PackageType.NET_ERROR_SOCKET_UNREACHABLE.getCode());
            nextCommand = Command.CMD_TRANSITION_NONE;
        } else {
            // Trace: counts 0 through 39 each allow a retry and are then incremented; at 40 the
            // check fails and the session ends with NET_ERROR_TIMEOUT.
            if (isErrorBelowLimit()) {
                switch (command) {
                    case CMD_COMMAND_WAIT_SCSyncInit:
                        nextCommand = Command.CMD_COMMAND_RESEND_CSSyncInit;
                        break;

                    case CMD_COMMAND_WAIT_SCRECONNECT:
                        nextCommand = Command.CMD_COMMAND_CSRECONNECT;
                        break;

                    default:
                        break;
                }
            } else {
                setErrorCode(PackageType.NET_ERROR_TIMEOUT.getCode());
                nextCommand = Command.CMD_TRANSITION_NONE;
            }
            int errorCount = getErrorCount();
            setErrorCount(errorCount + 1);
            // Logs the count from before the increment.
            PLog.info("ClientStateMachine", "handleNetError() time = " + errorCount);
        }
        return nextCommand;
    }

    private int getDataCounter() {
        return dataCounter;
    }

    private void setDataCounter(int value) {
        dataCounter = value;
    }

    private Command mapToDataType(Command command) {
        Command nextCommand = command;
        switch (command) {
            case CMD_COMMAND_WAIT_SCSyncInit:
                break;
            case CMD_COMMAND_CSSyncEnd:
                break;
            case CMD_COMMAND_WAIT_SCSyncEnd:
                break;
            case CMD_COMMAND_RESEND_CSSyncInit:
                break;

            default:
                break;
        }
        return nextCommand;
    }

    /**
     * Unless the result reports data end, this step counts toward the next GetStuff trigger and
     * the same data command is repeated.
     */
    private Command handleDataCommand(Command command, TransferResult2 lastResult2) {
        Command nextCommand = command;
        if (lastResult2 != null && lastResult2.resultCode == ResultCode.RET_CLENT_DATAEND) {
            nextCommand = Command.CMD_COMMAND_CSStreamDataEnd;
        } else {
            int dataCount = getDataCounter();
            setDataCounter(dataCount + 1);
        }
        return nextCommand;
    }

    /**
     * Returns false once the client's data has ended, and for commands that are not memory-bound,
     * sync-data or stream-data. Otherwise it compares the data counter with the matching limit
     * minus one.
     */
    private boolean shouldResend(Command command, TransferResult2 lastResult2) {

        boolean result = false;
        if (lastResult2 != null && lastResult2.resultCode == ResultCode.RET_CLENT_DATAEND) {
            result = false;
        } else {

            int tempValue = this.resendLimit - 1;
            if (CommandHelper.isMemoryBoundCommand(command)) {
                // After checkMemory lowers memoryResendLimit to 2 the threshold is 1, so
                // memory-bound commands trigger a resend on every second step.
                tempValue = this.memoryResendLimit - 1;
            } else if (CommandHelper.isSyncDataCommand(command)) {
                tempValue = this.resendLimit - 1;
            } else if (CommandHelper.isStreamDataCommand(command)) {
                tempValue = this.resendLimit - 1;
            } else {
                return false;
            }

            if (getDataCounter() >= tempValue) {
                // Counted here because each true result leads to a CSGetStuff.
                this.stuffRequestCount++;
                result = true;
            }
        }

        return result;

    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    private boolean isErrorBelowLimit() {
        return getErrorCount() < timeoutLimit;
    }

    @Override
    protected void onEnterState(Command lastCmd, Command nextCommand) {
        // Maps four transitions to MachineState phases and dispatches each one, then brackets data
        // rounds with handleDataBegin and handleDataEnd.
        PLog.info("ClientStateMachine", "onCommandStateFired() lastState = " + lastCmd + " newState = "
                + nextCommand);
        if (lastCmd == Command.CMD_PROCEDURE_START
                && nextCommand == Command.CMD_COMMAND_CSSyncInit) {
            this.machine.setState(MachineState.EMACHINE_STATE_INIT_BEGIN);
            dispatchEvent();
        } else if (lastCmd == Command.CMD_COMMAND_WAIT_SCSyncInit
                && nextCommand.getType() == CommandKind.CMD_TYPE_DATA) {
            this.machine.setState(MachineState.EMACHINE_STATE_INIT_END);
            dispatchEvent();
        } else if (lastCmd == Command.CMD_COMMAND_CSSyncEnd
                && nextCommand == Command.CMD_COMMAND_WAIT_SCSyncEnd) {
            this.machine.setState(MachineState.EMACHINE_STATE_END_REQUEST);
            dispatchEvent();
        } else if (lastCmd == Command.CMD_COMMAND_WAIT_SCSyncEnd
                && nextCommand == Command.CMD_TRANSITION_NONE) {
            this.machine.setState(MachineState.EMACHINE_STATE_END_CONFIRM);
            dispatchEvent();
        }
        // 开始一轮数据传输
        if (lastCmd == Command.CMD_COMMAND_WAIT_SCSyncInit
                && nextCommand.getType() == CommandKind.CMD_TYPE_DATA) {
            // The first data command after SyncInit opens a round without closing one.
            handleDataBegin(nextCommand);
        }
        // 结束一轮数据传输
        if (lastCmd == Command.CMD_COMMAND_WAIT_SCStreamDataEnd
                && nextCommand.getType() == CommandKind.CMD_TYPE_DATA) {
            // Going from a stream end to another data command closes the finished round before
            // opening the next one; going to CSSyncEnd only closes it.
            handleDataEnd(getNextCommand());
            handleDataBegin(nextCommand);
        }
        if (lastCmd == Command.CMD_COMMAND_WAIT_SCStreamDataEnd
                && nextCommand == Command.CMD_COMMAND_CSSyncEnd) {
            handleDataEnd(getNextCommand());
        }
    }

    private void checkMemory() {
        // 检查内存
        try {
            // Headroom is max heap minus heap in use, where heap in use is totalMemory minus
            // freeMemory. Below 6291456 bytes the memory-bound resend threshold drops to 1.
            if (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                    + Runtime.getRuntime().freeMemory() < 6291456L) {
                this.memoryResendLimit = 2;
            } else {
                this.memoryResendLimit = 3;
            }
        } catch (Throwable e) {
            // On any failure memoryResendLimit keeps its previous value.
            PLog.info("ClientStateMachine", e.toString() + "");
        }
    }

    private Command getLastCommand() {
        return this.lastCommand;
    }

    private Command getCommandAfterReconnect() {
        Command cmdBeforeReconnect = this.commandBeforeReconnect;
        // Waiting states map back to the command that sends the request, so GetStuff and
        // SyncCancel are sent again after reconnecting instead of resuming a wait.
        if (cmdBeforeReconnect == Command.CMD_COMMAND_WAIT_SCGetStuff) {
            cmdBeforeReconnect = Command.CMD_COMMAND_CSGetStuff;
        } else if (cmdBeforeReconnect == Command.CMD_COMMAND_WAIT_SCSyncCancel) {
            cmdBeforeReconnect = Command.CMD_COMMAND_CSSyncCancel;
        }
        return cmdBeforeReconnect;
    }

    /**
     * Records what to resume later: the command interrupted by a GetStuff, and the last command
     * outside the reconnect handshake. It then stores nextCmd as the current command.
     */
    @Override
    protected void onExitState(Command lastCmd, Command nextCmd) {
        // 如果待发Stuff,保存前面的命令
        if ((nextCmd == Command.CMD_COMMAND_CSGetStuff || nextCmd == Command.CMD_COMMAND_SCGetStuff)
                && lastCmd != Command.CMD_COMMAND_CSGetStuff
                && lastCmd != Command.CMD_COMMAND_SCGetStuff
                && lastCmd != Command.CMD_COMMAND_WAIT_SCGetStuff
                && lastCmd != Command.CMD_COMMAND_CSRECONNECT
                && lastCmd != Command.CMD_COMMAND_WAIT_SCRECONNECT
                && lastCmd != Command.CMD_COMMAND_SCRECONNECT
                && lastCmd != Command.CMD_COMMAND_WAIT_CSRECONNECT) {
            PLog.info("ClientStateMachine", "saveLastCmd() lastCmd = " + lastCmd + "nextCmd = "
                    + nextCmd);
            // Stuff and reconnect commands are excluded so that nested requests, or a reconnect
            // during a GetStuff, do not overwrite the command to resume.
            this.lastCommand = lastCmd;
        }
        // 不处于重连流程时，保存前面的命令
        if (lastCmd != Command.CMD_COMMAND_CSRECONNECT
                && lastCmd != Command.CMD_COMMAND_WAIT_SCRECONNECT
                && lastCmd != Command.CMD_COMMAND_SCRECONNECT
                && lastCmd != Command.CMD_COMMAND_WAIT_CSRECONNECT) {
            PLog.info("ClientStateMachine", "saveCmdBeforeReconnect() lastCmd = " + lastCmd);
            // GetStuff and cancel commands are saved here too, which is why
            // getCommandAfterReconnect maps their waiting states back.
            this.commandBeforeReconnect = lastCmd;
        }
        this.command = nextCmd;
    }

}
