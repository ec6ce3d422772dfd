/*
 * Handles commands for one transfer item on the server side. The constructor copies the item's
 * name, paths, size, MD5, MIME type, package name, flags, count and index into a ProtocolSetting.
 * It then builds a SubModelProtocol task over that setting and the shared task queue, registers
 * itself as the task's listener, and creates a NetServerModel packet queue. processCommand routes
 * each command to the inherited send or receive packet handlers with that task and queue, filling
 * the inherited result. prepareTask starts the task, release stops it, and startUpdateThread runs
 * SmsTimeUpdater on a separate thread.
 */
package com.tencent.transfer.services.transfer.consumer;

import android.content.Context;

import com.tencent.transfer.services.protocolsrv.ProtocolSetting;
import com.tencent.transfer.services.transfer.model.TransferItem;
import com.tencent.transfer.services.transfer.model2.PacketQueue;
import com.tencent.transfer.services.transfer.model2.NetServerModel;
import com.tencent.transfer.services.transfer.model2.SubModelProtocol;
import com.tencent.transfer.services.transfer.model2.TransferManager;
import com.tencent.wscl.common.PLog;

import java.util.Queue;

/**
 * Srv模式下指令处理类
 */
public class ServerCommandConsumer extends CommandConsumerBase {

    /**
     * Set once in the constructor; the same task object is passed to every packet handler call,
     * started by prepareTask and stopped by release.
     */
    private TransferManager transferTask = null;

    /**
     * Packet queue shared by every send, receive and resend call that processCommand makes.
     */
    private PacketQueue packetQueue = null;

    public ServerCommandConsumer(Context context, TransferItem item, Queue transferTaskQueue) {
        PLog.info("ServerCommandConsumer",
                "new ProtocolSettingObj from server");
        this.context = context;
        setting = new ProtocolSetting();
        setting.setName(item.getName());
        setting.setSourcePath(item.getSourcePath());
        setting.setTargetPath(item.getTargetPath());
        setting.setSize(item.getSize());
        setting.setMd5(item.getMd5());
        setting.setMimeType(item.getMimeType());
        setting.setPackageName(item.getPackageName());
        setting.setFlags(item.getFlags());
        setting.setCount(item.getCount());
        setting.setIndex(item.getIndex());

        // context and setting are inherited fields; the task is built from the setting just
        // filled, so the copying above must happen first.
        transferTask = new SubModelProtocol(context, setting, transferTaskQueue);
        transferTask.addListener(this);

        packetQueue = new NetServerModel();
    }

    @Override
    public TransferResult2 processCommand(Command cmd) {
        PLog.info("ServerCommandConsumer", "action() cmd = " + cmd);

        result.reset();

        // Data-kind commands are split by CommandHelper.isOpretCommand. Unlike the switch below, a
        // false return from handleRecvPack in this branch does not set RET_RECEIVE_ERROR_CMD.
        if (cmd.getType() == CommandKind.CMD_TYPE_DATA) {
            if (CommandHelper.isOpretCommand(cmd)) {
                handleSendPack(cmd, transferTask, packetQueue, result);
            } else {
                handleRecvPack(cmd, transferTask, packetQueue, result);
            }
        } else {
            switch (cmd) {
                case CMD_COMMAND_CSSyncInit:
                case CMD_COMMAND_CSSyncEnd:
                case CMD_COMMAND_CSSyncCancel:
                case CMD_COMMAND_CSGetStuff:
                case CMD_COMMAND_CSStreamDataEnd:
                case CMD_COMMAND_SCSyncInit:
                case CMD_COMMAND_SCSyncEnd:
                case CMD_COMMAND_SCSyncCancel:
                case CMD_COMMAND_SCGetStuff:
                case CMD_COMMAND_SCStreamDataEnd:
                case CMD_COMMAND_CSRECONNECT:
                    handleSendPack(cmd, transferTask, packetQueue, result);
                    break;
                // SCRECONNECT first gets the same handling as the other commands, then
                // resendPacks runs on the same packetQueue.
                case CMD_COMMAND_SCRECONNECT:
                    handleSendPack(cmd, transferTask, packetQueue, result);
                    resendPacks(packetQueue);
                    break;
                case CMD_COMMAND_WAIT_CSSyncInit:
                case CMD_COMMAND_WAIT_CSSyncEnd:
                case CMD_COMMAND_WAIT_CSSyncCancel:
                case CMD_COMMAND_WAIT_CSGetStuff:
                case CMD_COMMAND_WAIT_CSStreamDataEnd:
                case CMD_COMMAND_WAIT_CSRECONNECT:
                case CMD_COMMAND_WAIT_SCSyncInit:
                case CMD_COMMAND_WAIT_SCSyncEnd:
                case CMD_COMMAND_WAIT_SCGetStuff:
                case CMD_COMMAND_WAIT_SCStreamDataEnd:
                case CMD_COMMAND_WAIT_SCSyncEnd_SENDED:
                case CMD_COMMAND_WAIT_SCRECONNECT:
                    // A false return from handleRecvPack is reported as RET_RECEIVE_ERROR_CMD.
                    if (!handleRecvPack(cmd, transferTask, packetQueue, result)) {
                        result.resultCode = ResultCode.RET_RECEIVE_ERROR_CMD;
                    }
                    break;
                // Only this wait command marks the task cancelled before waiting.
                // WAIT_SCCancel_SENDED is not listed, so it reaches default.
                case CMD_COMMAND_WAIT_SCSyncCancel:
                    transferTask.setCancelled(true);
                    if (!handleRecvPack(cmd, transferTask, packetQueue, result)) {
                        result.resultCode = ResultCode.RET_RECEIVE_ERROR_CMD;
                    }
                    break;
                // Transition kinds, the two resend constants and any other unlisted command return
                // the freshly reset result unchanged.
                default:
                    break;

            }
        }

        PLog.info("ServerCommandConsumer", "ret = " + result.resultCode);

        return result;
    }

    /**
     * The constructor only builds the task, so nothing runs until this is called.
     */
    public void prepareTask() {
        transferTask.start();
    }

    @Override
    protected void startUpdateThread() {
        // The thread is neither kept nor joined, so the SMS update runs alongside command
        // processing and this method returns at once.
        Thread smsTimeUpdateThread = new Thread(new SmsTimeUpdater(this));
        smsTimeUpdateThread.start();
    }

    @Override
    public void release() {
        // Stops the task; the field stays assigned after this call.
        if (transferTask != null) {
            transferTask.stop();
        }
    }

}
