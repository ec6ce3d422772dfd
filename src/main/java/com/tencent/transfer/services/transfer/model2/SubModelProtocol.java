/*
 * Bridges transfer commands and the protocol service: outgoing commands become packet bytes, and
 * received bytes become requests. The constructor wraps the command queue in a SubModelData, then
 * fetches the named protocol service, resets it and installs the setting before any packet is
 * built. getResponse encodes a command and, for data commands, pulls the payload from that queue
 * before packing. createRequest decodes received bytes, opens or closes the queue on stream-end
 * and cancel commands, and then either writes received data back through the queue or copies
 * command fields. The cancelled flag only stops that data write-back.
 */
package com.tencent.transfer.services.transfer.model2;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.protocolsrv.ProtocolPacketType;
import com.tencent.transfer.services.protocolsrv.ProtocolService;
import com.tencent.transfer.services.protocolsrv.ProtocolSetting;
import com.tencent.transfer.services.protocolsrv.model.PacketData;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.transfer.services.protocolsrv.model.ProtocolDataPacket;
import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandHelper;
import com.tencent.transfer.services.transfer.consumer.CommandKind;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

import java.util.Queue;

public class SubModelProtocol implements TransferManager {
    /**
     * Supplies payloads for outgoing data commands and takes in received data; it also receives
     * the listeners and the open, close and release calls.
     */
    private TransferController queue;

    private ProtocolService service;

    /**
     * Set from outside through setCancelled; while it is true, createRequest drops incoming data
     * packets instead of writing them to the queue.
     */
    private boolean cancelled = false;

    public SubModelProtocol(Context context, final ProtocolSetting protocolSetting, final Queue<Command> commandQueue) {
        queue = new SubModelData(context, commandQueue);

        // The service comes from the framework's named-service lookup, and it is reset and then
        // given this setting, in that order.
        service = (ProtocolService) WsServiceContext.getService("WsProtocolService");
        service.reset();

        PLog.info("SubModelProtocol", "setting.getSyncType()= " + protocolSetting.getSyncType());

        service.setSetting(protocolSetting);
    }

    /**
     * Builds the outgoing response for a command. Data commands go through buildDataResult.
     * Procedure commands are packed with no payload and always expect an acknowledgement, even
     * when packing returns null, in which case the response carries no data. Any other command is
     * packed without payload, expects no acknowledgement and yields null when packing fails.
     */
    @Override
    public TransferResponse getResponse(final Command command) {
        int cmdInt;
        TransferResponse response;
        PacketData packetData;

        // CommandCodec.toCode maps the command to its protocol code; 0 means it has no code, so an
        // error response is returned before any packing.
        cmdInt = CommandCodec.toCode(command);
        if (0 == cmdInt) {
            response = new TransferResponse();
            response.setStatus(TransferStatus.STATUS_ERROR);
            response.setAttempts(10001);

            return response;
        }

        // 如果是数据
        if (CommandKind.CMD_TYPE_DATA == command.getType()) {
            response = buildDataResult(command, cmdInt);
        } else if (CommandKind.CMD_TYPE_PROCEDURE == command.getType()) {
            response = new TransferResponse();
            packetData = service.createPackage(cmdInt, null);
            response.setAck(true);
            if (null != packetData) {
                // The packet's length is stored in the response's seqNo slot, here and in the
                // other packing branches.
                response.setSeqNo(packetData.length);
                response.setData(packetData.data);
            }
        } else {
            response = new TransferResponse();
            packetData = service.createPackage(cmdInt, null);
            if (null == packetData) {
                // Unlike the procedure branch, a failed pack here returns null rather than an
                // empty response, so callers must handle a null result.
                response = null;
            } else {
                response.setAck(false);
                response.setSeqNo(packetData.length);
                response.setData(packetData.data);
            }
        }

        return response;
    }

    /**
     * Fetches the payload for a data command from the queue and packs it. A missing access object,
     * an error status or a null value each give STATUS_DATA_ERROR with no data. An END status
     * marks the response STATUS_DATA_END, but if packing then returns null, STATUS_DATA_ERROR
     * overwrites it. A packed response waits for an acknowledgement unless
     * CommandHelper.isOpretCommand accepts the command, in which case it is sent without waiting
     * and marked done.
     */
    private TransferResponse buildDataResult(final Command command, final int cmdInt) {
        TransferResponse response;
        PacketData packetData;
        DataResponse dataAccess;
        ResultStatus status;
        // 获得数据
        response = new TransferResponse();
        dataAccess = queue.getDataAccess(command);
        if (null == dataAccess) {
            response.setStatus(TransferStatus.STATUS_DATA_ERROR);
        } else {
            status = dataAccess.getStatus();
            if (status.getStatus() == DataStatus.DATA_STATUS_ERROR) {
                response.setStatus(TransferStatus.STATUS_DATA_ERROR);
            } else {
                if (null == dataAccess.getValue()) {
                    response.setStatus(TransferStatus.STATUS_DATA_ERROR);

                } else {
                    packetData = service.createPackage(cmdInt, dataAccess);

                    if (status.getStatus() == DataStatus.DATA_STATUS_END) {
                        response.setStatus(TransferStatus.STATUS_DATA_END);
                    }

                    if (null == packetData) {
                        response.setStatus(TransferStatus.STATUS_DATA_ERROR);
                    } else {
                        response.setSeqNo(packetData.length);
                        response.setData(packetData.data);

                        if (CommandHelper.isOpretCommand(command)) {
                            response.setAck(false); // 不用等
                            response.setDone(true); // 发送后就结束
                        } else {
                            response.setAck(true);
                        }
                    }
                }
            }
        }
        return response;
    }

    /**
     * Decodes received bytes into a request and checks them against the command being waited for.
     * Bytes the service cannot parse give STATUS_ERROR with 10003, and an unknown code gives
     * STATUS_ERROR with 10001. Both return early, as does the reconnect check below.
     */
    @Override
    public TransferRequest createRequest(final Command command, final TransferResponse transferResponse) {
        TransferRequest request;
        PacketState state;
        Command receiveCmd;
        request = new TransferRequest();

        state = service.receiveResp(transferResponse.getData());
        if (null == state) {
            PLog.error("SubModelProtocol", "writeBack() recv null");

            request.setResult(TransferStatus.STATUS_ERROR);
            request.setSeqNo(10003);

            return request;
        }

        // readPos of the parsed state holds the command code, which is mapped back through the
        // same codec getResponse uses.
        receiveCmd = CommandCodec.fromCode(state.readPos);
        if (null == receiveCmd) {
            PLog.error("SubModelProtocol", "writeBack() com null");
            request.setResult(TransferStatus.STATUS_ERROR);
            request.setSeqNo(10001);

            return request;
        }

        // For example, while waiting on CMD_COMMAND_WAIT_SCRECONNECT, a received CSSyncCancel
        // returns STATUS_ERROR_CMD here, before the cancel branch below can close the queue.
        if (command == Command.CMD_COMMAND_WAIT_SCRECONNECT && receiveCmd != Command.CMD_COMMAND_SCRECONNECT) {
            PLog.error("SubModelProtocol", "writeBack() NO SCRECONNECT");
            FileLogger.log("SubModelProtocol", "writeBack() NO SCRECONNECT receiveCmd = " + receiveCmd);
            request.setResult(TransferStatus.STATUS_ERROR_CMD);

            return request;
        }

        // 数据收发结束
        if (receiveCmd == Command.CMD_COMMAND_CSStreamDataEnd || receiveCmd == Command.CMD_COMMAND_SCStreamDataEnd) {
            PLog.info("SubModelProtocol", "writeBack() end com = " + receiveCmd);
            queue.open();
        }
        // 用户取消同步
        else if (receiveCmd == Command.CMD_COMMAND_CSSyncCancel || receiveCmd == Command.CMD_COMMAND_SCSyncCancel) {
            PLog.info("SubModelProtocol", "writeBack() cancle com = " + receiveCmd);
            queue.close();
        }

        // The command type is set only after the checks above pass, so the early-return requests
        // carry none.
        request.setCmdType(receiveCmd);

        // A data-type packet has its attachment written back through the queue; any other packet's
        // attachment is cast to ProtocolDataPacket and its fields are copied by fillWriteBack.
        if (state.next == ProtocolPacketType.TYPE_PACKAGE_DATA) {
            // When cancelled, the data is skipped and the request keeps its default result.
            if (isCancelled()) {
                PLog.info("SubModelProtocol", "writeBack() has Cancle no write ");
            } else {
                PLog.info("SubModelProtocol", "writeBack() receive data cmd = " + receiveCmd);
                final ResultStatus status = queue
                        .getDataAccessFor(state.attachment, receiveCmd);

                // A null or error status gives STATUS_ERROR with 10005 and END gives
                // STATUS_DATA_END; any other status leaves the result unchanged.
                if (null == status || status.getStatus() == DataStatus.DATA_STATUS_ERROR) {
                    PLog.error("SubModelProtocol", "writeBack() status null or status error");
                    request.setResult(TransferStatus.STATUS_ERROR);
                    request.setSeqNo(10005);
                } else if (status.getStatus() == DataStatus.DATA_STATUS_END) {
                    request.setResult(TransferStatus.STATUS_DATA_END);
                }
            }
        } else {
            PLog.info("SubModelProtocol", "writeBack() receive cmd");
            fillWriteBack((ProtocolDataPacket) state.attachment, request, receiveCmd);
        }

        return request;
    }

    /**
     * Copies command-specific fields: the sync type for either sync-init direction, stuff for
     * SCGetStuff, and reconnect data for either reconnect direction. Other commands add nothing.
     */
    private void fillWriteBack(final ProtocolDataPacket dataPacket, final TransferRequest request,
            final Command command) {
        if (command == Command.CMD_COMMAND_CSSyncInit) {
            request.setSyncType(dataPacket.syncType);
            if (null != dataPacket.header) {
                // The header is optional, and its device id is only logged, never stored on the
                // request.
                FileLogger.log("SubModelProtocol", "receive imei = " + dataPacket.header.deviceId);
            }
        } else if (command == Command.CMD_COMMAND_SCSyncInit) {
            request.setSyncType(dataPacket.syncType);

            if (null != dataPacket.header) {
                FileLogger.log("SubModelProtocol", "receive imei = " + dataPacket.header.deviceId);
            }
        } else if (command == Command.CMD_COMMAND_SCGetStuff) {
            final StuffInfo stuffInfo = new StuffInfo();
            stuffInfo.setAckSeqNo(dataPacket.value);
            request.setExtra(stuffInfo);
        } else if (command == Command.CMD_COMMAND_CSRECONNECT || command == Command.CMD_COMMAND_SCRECONNECT) {
            final StuffInfo stuffInfo = new StuffInfo();
            // Reconnect commands fill seqNo of the StuffInfo, whereas SCGetStuff fills ackSeqNo.
            stuffInfo.setSeqNo(dataPacket.reconnectSeqNo);
            request.setExtra(stuffInfo);
        }
    }

    /**
     * Listeners are not kept here; they go straight to the queue's onEvent.
     */
    @Override
    public void addListener(final TransferListener listener) {
        queue.onEvent(listener);

    }

    /**
     * Starting only releases the queue, because the protocol service was already prepared in the
     * constructor.
     */
    @Override
    public void start() {
        queue.release();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Changing the flag does not close the queue; that happens through stop or when a cancel
     * command is received.
     */
    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void stop() {
        if (null != queue) {
            queue.close();
        }
    }

}
