/*
 * Runs client-side transfer commands. The constructor builds a protocol setting from a transfer
 * item and a queue of sync types, creates a protocol task on that setting with this consumer as
 * its listener, and creates a client packet model. Each processCommand call clears and reuses one
 * result object, then routes the command. Data commands send a packet and then read the server's
 * reply, control commands only send, and wait commands only receive. A server reconnect command
 * also marks the packet model as disconnected. cancel stops the task, and release stops it and
 * also resets the packet model.
 */
package com.tencent.transfer.services.transfer.consumer;

import android.content.Context;

import com.tencent.transfer.services.protocolsrv.ProtocolSetting;
import com.tencent.transfer.services.transfer.model.TransferItem;
import com.tencent.transfer.services.transfer.model2.NetClientModel;
import com.tencent.transfer.services.transfer.model2.SubModelProtocol;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

import java.util.Queue;

public class ClientCommandConsumer extends CommandConsumerBase {

    private SubModelProtocol  transferTask = null;
    private NetClientModel  packetQueue = null;

    /**
     * Copies each transfer-item field into a new protocol setting rather than sharing the item,
     * then adds the sync type and a timestamp.
     */
    public ClientCommandConsumer(Context ctx, TransferItem setting, Queue synctype){
        PLog.info("ClientCommandConsumer", "new ProtocolSettingObj from client");

        this.setting = new ProtocolSetting();
        this.setting.setName(setting.getName());
        this.setting.setSourcePath(setting.getSourcePath());
        this.setting.setTargetPath(setting.getTargetPath());
        this.setting.setSize(setting.getSize());
        this.setting.setMd5(setting.getMd5());
        this.setting.setMimeType(setting.getMimeType());
        this.setting.setPackageName(setting.getPackageName());
        this.setting.setFlags(setting.getFlags());
        this.setting.setCount(setting.getCount());
        this.setting.setIndex(setting.getIndex());

        // The sync type is derived from the whole queue of task types, not from the item.
        this.setting.setSyncType(SyncTypeConvert.transferTaskQueueToProtocolType(synctype));

        //!<<<<<< set timestamp
        int timeStamp = (int) (System.currentTimeMillis() / 1000);

        // The timestamp is Unix time in whole seconds, cast to int.
        this.setting.setTimestamp(timeStamp);

        PLog.info("ClientCommandConsumer", "setting.getSyncType()= " + this.setting.getSyncType());
        FileLogger.log("ClientCommandConsumer", "setting.getSyncType()= " + this.setting.getSyncType());

        // The task takes the setting, so it is built only after every field is set, including the
        // sync type and timestamp.
        this.transferTask = new SubModelProtocol(ctx, this.setting, synctype);
        this.transferTask.addListener(this);
        this.packetQueue = new NetClientModel();

    }

    /**
     * 供外部调用
     * 传进来一个命令 并且执行action操作
     */
    @Override
    public TransferResult2 processCommand(Command cmd){
        PLog.info("ClientCommandConsumer", "action() cmd = " + cmd);
        // The same result object is cleared and returned on every call, so a caller must read it
        // before the next command overwrites it.
        result.reset();

        result.command = cmd;

        // A data command both sends its packet and reads the server's answer within one call.
        if(cmd.getType() == CommandKind.CMD_TYPE_DATA) {
            //发消息给server
            handleSendPack(cmd, transferTask, packetQueue, result);
            //接收server消息
            handleGetRecv(transferTask, packetQueue, result);
        }else {
            switch(cmd){
                case CMD_COMMAND_CSSyncInit:
                case CMD_COMMAND_CSSyncEnd:
                case CMD_COMMAND_CSSyncCancel:
                case CMD_COMMAND_CSGetStuff:
                case CMD_COMMAND_CSStreamDataEnd:
                case CMD_COMMAND_CSRECONNECT:
                case CMD_COMMAND_SCSyncInit:
                case CMD_COMMAND_SCSyncEnd:
                case CMD_COMMAND_SCSyncCancel:
                case CMD_COMMAND_SCGetStuff:
                case CMD_COMMAND_SCStreamDataEnd:
                    handleSendPack(cmd, transferTask, packetQueue, result); //发消息给server
                    break;
                case CMD_COMMAND_SCRECONNECT:
                    // The message goes out first; only afterwards is the packet queue marked as
                    // disconnected.
                    handleSendPack(cmd, transferTask, packetQueue, result); //先发送消息
                    //服务器断开连接,client设置断开连接的状态
                    packetQueue.setConnected(false);
                    break;
                case CMD_COMMAND_RESEND_CSSyncInit:
                	handleSendPack(cmd, transferTask, packetQueue, result);
                	break;
    			case CMD_COMMAND_WAIT_CSSyncInit:
    			case CMD_COMMAND_WAIT_CSSyncEnd:
    			case CMD_COMMAND_WAIT_CSSyncCancel:
    			case CMD_COMMAND_WAIT_CSGetStuff:
    			case CMD_COMMAND_WAIT_CSStreamDataEnd:
    			case CMD_COMMAND_WAIT_SCSyncInit:
    			case CMD_COMMAND_WAIT_SCSyncEnd:
    			case CMD_COMMAND_WAIT_SCSyncCancel:
    			case CMD_COMMAND_WAIT_SCGetStuff:
    			case CMD_COMMAND_WAIT_SCStreamDataEnd:
    			case CMD_COMMAND_WAIT_SCRECONNECT://等待接收对应的CMD
    			{
    				// Wait commands only receive, and a failed receive marks the result with a
    				// wrong-command error code.
    				if(!handleRecvPack(cmd, transferTask, packetQueue, result)){
    					result.resultCode = ResultCode.RET_RECEIVE_ERROR_CMD;
    				}
    			}
    				break;
    			// Any other command does nothing and returns the cleared result holding just the
    			// command.
    			default:
    			    break; 
            } 
        }
        
        PLog.info("ClientCommandConsumer", "ret = " + result.resultCode);

        return result;
    }

    @Override
    public void cancel() {
        // Stops the task only and leaves the packet model as it is, unlike release.
        if(transferTask != null){
            transferTask.stop();
        }
    }

    @Override
    public void release() {
        transferTask.stop();
        packetQueue.reset();
    }

    protected void reset() {
    }
    
}
