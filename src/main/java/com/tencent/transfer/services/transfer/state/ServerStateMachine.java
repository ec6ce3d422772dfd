/*
 * Drives the side of a transfer that answers a peer's sync requests as a command state machine.
 * handleEvent stores the latest TransferResult2 and reports progress, and resolveTransition turns
 * that result plus the current command into the next command. Resolution tries cancel handling
 * first, then reactions to the result code, then data-stream steps, then a fixed main-flow table.
 * Detours such as stuff replies, init resends and reconnects return to a command that onExitState
 * saved as the detour began. onEnterState maps certain command pairs to machine phases and to data
 * begin and end hooks.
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

public class ServerStateMachine extends BaseTransferStateMachine {

    /**
     * Latest result given to handleEvent, read by resolveTransition and by both sync-init branches
     * for syncType; while it is null every result-based branch is skipped.
     */
    private TransferResult2 info;

    /**
     * Command before the latest exit, excluding the four reconnect commands, so it survives a
     * reconnect detour and is where both reconnect paths resume.
     */
    private Command lastCmd;// 记录上一个命令
    /**
     * Command that was running when a stuff reply was entered; CMD_COMMAND_SCGetStuff resumes it.
     */
    private Command stuffCmd;// 记录续包前的命令
    /**
     * Command that was running when the init reply resend was entered;
     * CMD_COMMAND_RESEND_SCSyncInit resumes it.
     */
    private Command resendCmd;// 记录重发初始化前的命令
    /**
     * Consecutive network-timeout retries, reset to 0 by any non-network result and capped through
     * isRetryAllowed.
     */
    private int retryCount = 0;
    
    /**
     * Set when a stuff request arrived with more than 3 queued items; decideData answers it once
     * the queue drops to 3 or fewer.
     */
    private boolean stuffPending = false;// 申请续包状态

    /**
     * Set when the peer cancels during a wait command; the next resolution clears it and sends the
     * cancel reply.
     */
    private boolean cancelled = false;

    
    public ServerStateMachine(TransferCallback callback) {
        super(callback);
    }
    
    @Override
    public Command resolveTransition(Command cur) {
        // Each later branch runs only when every earlier one returned null, so cancel decisions
        // override result reactions, which override data and main-flow steps.
        Command nextCmd = decideCancel(info, cur);

        if (null != nextCmd) {// 单独处理取消流程
        } else if (null != (nextCmd = decideFromResult(info, cur))) {// 根据返回结果调整状态机
        } else if (cur.getType() == CommandKind.CMD_TYPE_DATA) { // 数据分支
            nextCmd = decideData(info, cur);
        } else { // 主流程分支
            nextCmd = decideCommand(info, cur);
        }
        return nextCmd;
    }

    @Override
    public boolean handleEvent(TransferResult2 info) {
        // Only assignment of info, so resolveTransition works on whatever result was stored here
        // last; handleEvent must run first for a new result to count.
        this.info = info;
        // 通知sdk层进度
        reportProgress(info);
        return false;
    }

    /**
     * 处理取消流程
     * 
     * @param info
     * @param current
     * @return
     */
    private Command decideCancel(TransferResult2 info, Command current) {
        // Three cases in priority order: a cancel from the peer, a deferred cancel reply, and a
        // cancel requested on this side.
        Command next = null;
        if (null != info && info.resultCode == ResultCode.RET_RECEIVE_CANCEL) {// 收到对端的同步取消
            // Already waiting for the peer's reply to our own cancel: clear the request and return
            // null, so resolveTransition goes on to the later branches with the same result.
            if (current == Command.CMD_COMMAND_WAIT_SCSyncCancel) {
                setCancelRequested(false);
            } else {
                setCancelRequested(false);
                // A wait command cannot send now, so the reply is deferred through the cancelled
                // flag to the next resolution.
                if (CommandHelper.isWaitCommand(current)) {// 如果是等待命令则继续等待转入异常分支
                    setCancelled(true);// 等待异常结束
                } else {// 直接发送取消应答
                    next = Command.CMD_COMMAND_SCSyncCancel;
                }
            }
        } else if (isCancelled()) {
            // Deferred case: a cancel arrived during a wait command, and this later call emits
            // CMD_COMMAND_SCSyncCancel once and clears the flag.
            setCancelled(false);
            next = Command.CMD_COMMAND_SCSyncCancel;
        }
        // 本端请求取消时发送取消请求，网络断开或正在等待时不发送
        else if ((null == info || (info.resultCode != ResultCode.RET_SOCKET_CLOSE && info.resultCode != ResultCode.RET_SOCKET_UNREACHABLE))
                && isCancelRequested()
                && current != Command.CMD_COMMAND_CSSyncCancel && current != Command.CMD_COMMAND_WAIT_SCSyncCancel && !CommandHelper.isWaitCommand(current)) {
            // Held back on a closed or unreachable socket, after the cancel was already sent or
            // while its reply is awaited, and during any wait command; this branch leaves the
            // request flag set, so it is checked again on later resolutions.
            next = Command.CMD_COMMAND_CSSyncCancel;
        }
        return next;
    }

    private Command decideFromResult(TransferResult2 info, Command current) {
        Command nextCmd = null;
        if (null != info) {
            // 网络错误统一处理
            if (info.resultCode == ResultCode.RET_NET_ERROR || info.resultCode == ResultCode.RET_SOCKET_CLOSE || info.resultCode == ResultCode.RET_SOCKET_UNREACHABLE) {
                // Any of the three network results goes to decideSocketError and skips the
                // retryCount reset below.
                nextCmd = decideSocketError(current, info);
            }
            // 网络没有错误，将重传次数设为0
            else {
                // Any other result, including codes with no case below, ends a run of timeouts.
                setRetryCount(0);
                switch (info.resultCode) {
                // 处理来自对端的应答
                case RET_RECEIVE_SYNCINIT:// 收到同步初始化请求
                    // A sync init arriving here is treated as a resend: the task list is rebuilt
                    // from syncType and the init reply is sent again, after which decideCommand
                    // resumes resendCmd.
                    setTaskList(SyncTypeConvert.protocolTypeToTransferTypes(this.info.syncType));
                    nextCmd = Command.CMD_COMMAND_RESEND_SCSyncInit;
                    break;
                case RET_FAILED:// 失败
                    // A failure result starts a cancel request toward the peer.
                    nextCmd = Command.CMD_COMMAND_CSSyncCancel;
                    break;
                case RET_RECEIVE_ERROR_CMD:// 收到错误请求
                    nextCmd = handleErrorCmd(info, current);
                    break;
                case RET_RECEIVE_SYNCEND:// 收到对端同步结束请求
                    nextCmd = Command.CMD_COMMAND_SCSyncEnd;
                    break;
                case RET_RECEIVE_GETSTUFF:// 收到素材续包请求
                    PLog.info("ServerStateMachine", "receive get stuff request. current receive queue size = " + info.waitingCount);
                    // 队列长度不超过3时才应答续包
                    if (info.waitingCount <= 3) {
                        // Example: waitingCount 2 replies at once; waitingCount 5 sets
                        // stuffPending and returns null, so resolution falls through to the data
                        // or main-flow branch.
                        stuffPending = false;
                        nextCmd = Command.CMD_COMMAND_SCGetStuff;
                    } else {// 暂存续包请求，等队列变短时再应答
                        stuffPending = true;
                    }
                    break;
                case RET_RECONNECT:// 收到重连
                    // Peer-started reconnect: wait for its reconnect command, answer with
                    // CMD_COMMAND_SCRECONNECT, then resume lastCmd.
                    nextCmd = Command.CMD_COMMAND_WAIT_CSRECONNECT;
                    break;
                // 重连命令
                case RET_SEND_RECONNECT:
                    // Reconnect started on this side: send CMD_COMMAND_CSRECONNECT, wait for the
                    // reply, then resume lastCmd.
                    nextCmd = Command.CMD_COMMAND_CSRECONNECT;
                    break;
                // 重连命令
                case RET_RECEIVE_RECONNECT:
                    nextCmd = Command.CMD_COMMAND_SCRECONNECT;
                    break;
                case RET_WAIT_SCCANCEL_NET_CLOSE:
                    // A network close while waiting for the cancel reply still ends the flow as a
                    // cancel.
                    setErrorCode(PackageType.CANCEL.getCode());
                    nextCmd = Command.CMD_TRANSITION_NONE;
                    break;
                // Unlisted codes return null and leave the decision to the data or main-flow
                // branch.
                default:
                    break;
                }
            }
        }
        return nextCmd;

    }

    private Command decideData(TransferResult2 info, Command current) {
        Command nextCmd = null;
        // 有暂存的续包请求且队列已变短时应答续包
        if (stuffPending && info.waitingCount <= 3) {
            nextCmd = Command.CMD_COMMAND_SCGetStuff;
            stuffPending = false;
        }
        // 接收到对端的数据端结束流程
        else if (null != info && info.resultCode == ResultCode.RET_RECEIVE_DATAEND) {
            nextCmd = Command.CMD_COMMAND_SCStreamDataEnd;
        }
        // 根据当前数据命令取得下一个命令
        else if (CommandHelper.isOpretCommand(current)) {
            // isOpretCommand chooses which CommandHelper lookup supplies the reply to the current
            // data command.
            nextCmd = CommandHelper.getDataResponse(current);
        } else {
            nextCmd = CommandHelper.getResponse(current);
        }
        return nextCmd;
    }

    /* 处理网络错误：Socket 关闭或不可达时直接结束并报错 */
    /* 其他网络错误按超时处理，有重试次数控制，超过次数后结束并报错 */
    private Command decideSocketError(Command cur, TransferResult2 info) {
        // Close and unreachable end the flow at once with their own error codes, whatever
        // retryCount is.
        if (info.resultCode == ResultCode.RET_SOCKET_CLOSE) {
            setErrorCode(PackageType.NET_ERROR_SOCKET_CLOSE.getCode());
            cur = Command.CMD_TRANSITION_NONE;
        } else if (info.resultCode == ResultCode.RET_SOCKET_UNREACHABLE) {
            setErrorCode(PackageType.NET_ERROR_SOCKET_UNREACHABLE.getCode());
            cur = Command.CMD_TRANSITION_NONE;
        }
        // 网络超时，有重试次数控制，如果重试次数过多，将会直接跳出
        else {
            // Example: after 40 consecutive timeouts retryCount is 40, so the 41st timeout fails
            // this check and ends with NET_ERROR_TIMEOUT; before that, cur comes back unchanged
            // and the current command is repeated.
            if (!isRetryAllowed()) {
                setErrorCode(PackageType.NET_ERROR_TIMEOUT.getCode());
                cur = Command.CMD_TRANSITION_NONE;
            }
            // Incremented on the final failure as well.
            setRetryCount(getRetryCount() + 1);
        }
        return cur;
    }

    /** 处理错误命令，目前保持当前命令不变 */
    private Command handleErrorCmd(TransferResult2 info, Command current) {
        // Every listed case and the default keep the current command, so an error reply makes the
        // same command run again.
        Command nextCmd = current;
        switch (nextCmd) {
        case CMD_COMMAND_CSGetStuff:
            break;
        case CMD_COMMAND_CSSyncCancel:
            break;
        case CMD_COMMAND_SCSyncInit:
            break;
        case CMD_COMMAND_RESEND_SCSyncInit:
            break;
        default:
            break;
        }
        return nextCmd;
    }

	private Command decideCommand(TransferResult2 info, Command current) {
        // Cases that assign nothing, such as CMD_COMMAND_CSSyncInit and
        // CMD_COMMAND_WAIT_SCGetStuff, return this CMD_TRANSITION_NONE.
        Command nextCmd = Command.CMD_TRANSITION_NONE;
        // 处理来自对端的请求
        switch (current) {
        case CMD_PROCEDURE_START:// 开始后等待同步初始化请求
            nextCmd = Command.CMD_COMMAND_WAIT_CSSyncInit;
            break;
        case CMD_COMMAND_WAIT_CSSyncInit:
            // syncType from the stored result is converted into the task list before the init
            // reply is sent.
            setTaskList(SyncTypeConvert.protocolTypeToTransferTypes(this.info.syncType));
            nextCmd = Command.CMD_COMMAND_SCSyncInit;
            break;
        case CMD_COMMAND_WAIT_CSSyncEnd:
            // 对端同步结束
            nextCmd = Command.CMD_COMMAND_SCSyncEnd;
            break;
        // 收到对端取消流程
        case CMD_COMMAND_WAIT_SCSyncCancel:
            setErrorCode(PackageType.CANCEL.getCode());
            nextCmd = Command.CMD_TRANSITION_NONE;
            break;
        case CMD_COMMAND_WAIT_SCRECONNECT:
            // 重连后按照上次的命令继续
            nextCmd = getLastCmd();
            break;
        case CMD_COMMAND_CSSyncInit:
            break;
        case CMD_COMMAND_RESEND_SCSyncInit:// 重发初始化请求
            // Resumes the command saved when the resend was entered.
            nextCmd = getResendCmd();// 按照上次执行的命令执行
            break;
        case CMD_COMMAND_WAIT_SCGetStuff:
            break;
        case CMD_COMMAND_WAIT_SCCancel_SENDED:
            setErrorCode(PackageType.CANCEL.getCode());
            // 取消应答已发出，流程结束
            nextCmd = Command.CMD_TRANSITION_NONE;
            break;
        case CMD_COMMAND_WAIT_SCSyncEnd_SENDED:
            // 同步结束的应答已发出，到此全部完成
            setErrorCode(PackageType.SUCC.getCode());
            nextCmd = Command.CMD_TRANSITION_NONE;
            break;
        case CMD_COMMAND_CSGetStuff:
            // 请求续包。等待续包
            nextCmd = Command.CMD_COMMAND_WAIT_SCGetStuff;
            break;
        case CMD_COMMAND_WAIT_CSRECONNECT:
            // 应答对端重连
            nextCmd = Command.CMD_COMMAND_SCRECONNECT;
            break;
        case CMD_COMMAND_CSRECONNECT:
            nextCmd = Command.CMD_COMMAND_WAIT_SCRECONNECT;
            break;
        case CMD_COMMAND_SCRECONNECT:
            // 重连接完成重新建立，按照上次的命令继续
            nextCmd = getLastCmd();
            break;
        case CMD_COMMAND_SCGetStuff:
            // 续包应答后恢复到续包前的命令
            nextCmd = getStuffCmd();
            break;
        case CMD_COMMAND_SCSyncInit:
            // 初始化完成，取下一个数据命令，没有则等待同步结束
            nextCmd = pollDataCommand();
            if (nextCmd == Command.CMD_TRANSITION_NONE) {
                nextCmd = Command.CMD_COMMAND_WAIT_CSSyncEnd;
            }
            break;
        case CMD_COMMAND_SCSyncEnd:
            nextCmd = Command.CMD_COMMAND_WAIT_SCSyncEnd_SENDED;
            break;
        case CMD_COMMAND_SCStreamDataEnd:
            // 一段数据传输完毕，取下一个数据命令，没有则等待同步结束
            nextCmd = pollDataCommand();
            if (nextCmd == Command.CMD_TRANSITION_NONE) {
                nextCmd = Command.CMD_COMMAND_WAIT_CSSyncEnd;
            }
            break;
            // 回复对端取消同步
        case CMD_COMMAND_SCSyncCancel:
            nextCmd = Command.CMD_COMMAND_WAIT_SCCancel_SENDED;
            break;
        case CMD_COMMAND_CSSyncCancel:
            nextCmd = Command.CMD_COMMAND_WAIT_SCSyncCancel;
            break;
        default:
            nextCmd = Command.CMD_TRANSITION_NONE;
            break;
        }
        return nextCmd;
    }

    private boolean isRetryAllowed() {
        // Allows a retry while fewer than 40 timeouts have been counted.
        return getRetryCount() < 40;
    }

    
    /**
     * @return the retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * @param retryCount
     *            the retryCount to set
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    protected void onEnterState(Command lastCmd, Command curCmd) {
        PLog.info("ServerStateMachine", "onCommandStateFired() lastState = " + lastCmd + " newState = " + curCmd);
     // 初始化状态开始
        if (lastCmd == Command.CMD_PROCEDURE_START && curCmd == Command.CMD_COMMAND_WAIT_CSSyncInit) {
            // Only the first matching phase in this else-if chain is set and dispatched; the data
            // begin and end checks below are independent and can run on the same transition.
            machine.setState(MachineState.EMACHINE_STATE_INIT_BEGIN);
            dispatchEvent();
        }
        // 同步开始应答之后进入数据流状态
        else if (lastCmd == Command.CMD_COMMAND_SCSyncInit && curCmd.getType() == CommandKind.CMD_TYPE_DATA) {
            machine.setState(MachineState.EMACHINE_STATE_INIT_END);
            dispatchEvent();
        }
        // 进入同步结束阶段
        else if (curCmd == Command.CMD_COMMAND_WAIT_CSSyncEnd) {
            machine.setState(MachineState.EMACHINE_STATE_END_REQUEST);
            dispatchEvent();
        }
        // 同步结束确认
        else if (lastCmd == Command.CMD_COMMAND_WAIT_SCSyncEnd_SENDED && curCmd == Command.CMD_TRANSITION_NONE) {
            machine.setState(MachineState.EMACHINE_STATE_END_CONFIRM);
            dispatchEvent();
        }
        // 数据流开始
        if (lastCmd == Command.CMD_COMMAND_SCSyncInit && curCmd.getType() == CommandKind.CMD_TYPE_DATA) {
            handleDataBegin(curCmd);
        }
        // 一段数据结束后开始新的数据流
        if (lastCmd == Command.CMD_COMMAND_SCStreamDataEnd && curCmd.getType() == CommandKind.CMD_TYPE_DATA) {
            handleDataBegin(curCmd);
        }
        // 数据流一帧结束
        if (lastCmd.getType() == CommandKind.CMD_TYPE_DATA && curCmd == Command.CMD_COMMAND_SCStreamDataEnd) {
            // Passes the finished data command, not the data-end command.
            handleDataEnd(lastCmd);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

	/**
	 * @return the lastCmd
	 */
	private Command getLastCmd() {
		return lastCmd;
	}

	/**
	 * @return the stuffCmd
	 */
	private Command getStuffCmd() {
		return stuffCmd;
	}

	/**
	 * @return the resendCmd
	 */
	private Command getResendCmd() {
		return resendCmd;
	}

    @Override
    protected void onExitState(Command lastCmd, Command curCmd) {
        // Reconnect commands are not recorded, so lastCmd keeps the command that ran before the
        // reconnect and both reconnect paths can return to it.
        if ((lastCmd != Command.CMD_COMMAND_WAIT_CSRECONNECT) && (lastCmd != Command.CMD_COMMAND_SCRECONNECT) && (lastCmd != Command.CMD_COMMAND_CSRECONNECT) && (lastCmd != Command.CMD_COMMAND_WAIT_SCRECONNECT)) {// 记录上次命令
            PLog.info("ServerStateMachine", "saveCmd() lastCmd = " + lastCmd);
            this.lastCmd = lastCmd;
        }
        // Saves the command interrupted by a stuff reply, ignoring exits from a resend, another
        // stuff reply or a reconnect so a nested detour does not overwrite the real return point.
        if ((curCmd == Command.CMD_COMMAND_SCGetStuff) && (lastCmd != Command.CMD_COMMAND_RESEND_SCSyncInit)
                && (lastCmd != Command.CMD_COMMAND_SCGetStuff) && (lastCmd != Command.CMD_COMMAND_WAIT_CSRECONNECT) && (lastCmd != Command.CMD_COMMAND_SCRECONNECT)
                && (lastCmd != Command.CMD_COMMAND_CSRECONNECT) && (lastCmd != Command.CMD_COMMAND_WAIT_SCRECONNECT)) {
            PLog.info("ServerStateMachine", "saveCmd() lastCmd = " + lastCmd + "nextCmd = " + curCmd);
            this.stuffCmd = lastCmd;
        }
        // Same rule for the init resend: only a command outside any detour is saved as resendCmd.
        if ((curCmd == Command.CMD_COMMAND_RESEND_SCSyncInit) && (lastCmd != Command.CMD_COMMAND_RESEND_SCSyncInit) && (lastCmd != Command.CMD_COMMAND_SCGetStuff) && (lastCmd != Command.CMD_COMMAND_WAIT_CSRECONNECT)
                && (lastCmd != Command.CMD_COMMAND_SCRECONNECT) && (lastCmd != Command.CMD_COMMAND_CSRECONNECT) && (lastCmd != Command.CMD_COMMAND_WAIT_SCRECONNECT)) {
            PLog.info("ServerStateMachine", "saveCmd() lastCmd = " + lastCmd + "nextCmd = " + curCmd);
            this.resendCmd = lastCmd;
        }
        // The new current command is stored after the return points are saved.
        this.command = curCmd;
    }

}
