/*
 * Runs one side of a packet-based sync protocol and turns each step's outcome into fields on a
 * TransferResult2. On the send path, handleSendPack asks the TransferManager for the response to a
 * command, sends it through the PacketQueue and maps the status to a result code. On the receive
 * path, handleRecvPack blocks for the next packet and routes it by state. Error and close states
 * try a reconnect. Data packets are unpacked into a TransferRequest, dropped if they repeat within
 * a second, then applied by handleRequest. lastCommand, lastCommandTime and ackSeqNo carry state
 * between calls, while listener callbacks record errors and per-type details.
 */
package com.tencent.transfer.services.transfer.consumer;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.protocolsrv.ProtocolSetting;
import com.tencent.transfer.services.transfer.EngineResult;
import com.tencent.transfer.services.transfer.ProcedureHandler;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.transfer.services.transfer.model2.NetState;
import com.tencent.transfer.services.transfer.model2.PacketQueue;
import com.tencent.transfer.services.transfer.model2.TransferListener;
import com.tencent.transfer.services.transfer.model2.TransferManager;
import com.tencent.transfer.services.transfer.model2.TransferPacket;
import com.tencent.transfer.services.transfer.model2.TransferRequest;
import com.tencent.transfer.services.transfer.model2.TransferResponse;
import com.tencent.transfer.services.transfer.model2.TransferStatus;
import com.tencent.wscl.common.FileLogger;
import com.tencent.transfer.tool.util.SdCardUtil;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Drives one side of the transfer protocol: it sends responses, reads peer packets and reduces
 * each outcome to fields on a TransferResult2 (resultCode, syncType, waitingCount, command). It
 * also collects per-data-type results reported through TransferListener.
 */
public abstract class CommandConsumerBase implements TransferSession, TransferListener {
    /**
     * Single tag shared by the PLog and FileLogger calls, so both logs can be searched with one
     * string.
     */
    private static final String TAG = "BaseCommandConsumer";

    /**
     * Copied from a failing packet by the receive handlers and read back through getErrorMessage;
     * it stays unchanged when the failing packet is null.
     */
    private String errorMessage;

    protected Context context = null;
    /**
     * The listener callbacks write error data into the object held here, while the protocol
     * handlers write into whatever TransferResult2 is passed to them. result is bound to the
     * object procedure holds when the instance is built, so reassigning procedure later does not
     * move result.
     */
    protected TransferResult2 procedure = new TransferResult2();
    protected final TransferResult2 result = procedure;
    /**
     * When non-null, receives the resolved sync type on CSSyncInit; when null, the type is only
     * stored on the result.
     */
    ProtocolSetting setting;
    /**
     * Gets one ProcedureHandler per onResponse call with non-null progress info. It is never
     * cleared here and is handed out directly by getOperateDetails.
     */
    private final List operateDetails = new ArrayList<ProcedureHandler>();
    /**
     * One past the sequence number carried by the last reconnect request; resendPacks passes it to
     * the queue. It starts at 0.
     */
    private int ackSeqNo = 0;

    /**
     * Type and time of the last request that reached handleRequest. handleExeResult uses them to
     * drop duplicate reconnect, sync-init and get-stuff requests.
     */
    private Command lastCommand;
    private long lastCommandTime;

    /**
     * Maps the response status to a result code: a null or data-error response gives
     * RET_DATA_ERROR, a generic error gives RET_FAILED, a send failure gives RET_NET_ERROR. A sent
     * packet gives RET_CLENT_DATAEND when the status is data-end, otherwise RET_SUCCESS. Only the
     * passed procedure is written.
     */
    protected void handleSendPack(Command command, TransferManager manager, PacketQueue queue,
                                  TransferResult2 procedure) {
        PLog.info(TAG, "handleSendPack() execute cmd = " + command);
        FileLogger.log(TAG, "handleSendPack() execute cmd = " + command);

        // Null is tested first so getStatus is never called on a missing response.
        TransferResponse response = manager.getResponse(command);
        if (response == null || response.getStatus() == TransferStatus.STATUS_DATA_ERROR) {
            PLog.info(TAG, "handleSendPack() STATUS_DATA_ERROR");
            FileLogger.log(TAG, "handleSendPack() STATUS_DATA_ERROR");

            procedure.resultCode = ResultCode.RET_DATA_ERROR;
            return;
        }

        if (response.getStatus() == TransferStatus.STATUS_ERROR) {
            PLog.info(TAG, "handleSendPack() STATUS_ERROR");
            FileLogger.log(TAG, "handleSendPack() STATUS_ERROR");

            procedure.resultCode = ResultCode.RET_FAILED;
            return;
        }

        // The outgoing packet keeps the response's sequence number and data and carries over its
        // ack and done flags.
        TransferPacket sendPack = new TransferPacket(response.getSeqNo(), response.getData());
        sendPack.setFlagged(response.isAck());
        sendPack.setFinished(response.isDone());

        // For these two commands the queue is marked connected before sending. handleRecvPack
        // clears it again when the matching WAIT_..._SENDED command sees the sent notification.
        if (command == Command.CMD_COMMAND_SCSyncEnd || command == Command.CMD_COMMAND_SCSyncCancel) {
            queue.setConnected(true);
        }

        if (queue.sendPack(sendPack)) {
            PLog.info(TAG, "handleSendPack() send succ");

            // The data-end check only runs after a successful send, so a failed send reports
            // RET_NET_ERROR even for a data-end response.
            if (response.getStatus() == TransferStatus.STATUS_DATA_END) {
                procedure.resultCode = ResultCode.RET_CLENT_DATAEND;
            } else {
                procedure.resultCode = ResultCode.RET_SUCCESS;
            }
        } else {
            PLog.info(TAG, "handleSendPack() send fail");
            procedure.resultCode = ResultCode.RET_NET_ERROR;
        }
    }

    /**
     * Non-blocking counterpart of handleRecvPack. An empty queue returns at once with procedure
     * untouched. Packets that only report a completed send are skipped by calling itself again,
     * one call per such packet, until a real packet or an empty queue is reached.
     */
    protected void handleGetRecv(TransferManager manager, PacketQueue queue,
                                 TransferResult2 procedure) {
        PLog.info(TAG, "handleGetRecv() pollRecvPack");

        TransferPacket getPack = queue.pollRecvPack();

        if (getPack == null) {
            return;
        }

        if (getPack.getState() == NetState.EStateDataSended) {
            handleGetRecv(manager, queue, procedure);
            return;
        }

        // A null command makes isExpectedCommand accept any request, and the finished flag
        // returned here is discarded. With a null command, CSSyncInit stores the sync type but
        // does not set RET_RECEIVE_SYNCINIT.
        handleExeResult(null, getPack, manager, queue, procedure);
    }

    /**
     * Blocks for the next packet and returns true when the step for command is settled, that is,
     * when a result code was set or the awaited request arrived. It returns false when the request
     * was dropped, failed to unpack or did not match the awaited command.
     */
    protected boolean handleRecvPack(Command command, TransferManager manager,
                                     PacketQueue queue, TransferResult2 procedure) {
        PLog.info(TAG, "handleRecvPack() execute cmd = " + command);
        FileLogger.log(TAG, "handleRecvPack() execute cmd = " + command);

        // Starts true so the sent-notification branch for the two wait commands reports finished
        // without touching the result code.
        boolean isFinished = true;
        TransferPacket getPack = queue.blockingPollRecvPack();

        if (getPack == null || getPack.getState() == NetState.EStateDataErr) {
            isFinished = handleReceivePackageNullOrDataError(getPack, command, manager, queue, procedure);
        } else if (getPack.getState() == NetState.EStateNetClose) {
            isFinished = handleReceivePackageStateNetClose(getPack, command, manager, queue, procedure);
        } else if (getPack.getState() == NetState.EStateDataSended) {
            // For these wait commands the sent notification is itself the awaited event, so the
            // queue is marked disconnected. Any other command blocks again for the next packet.
            boolean needWaitCommand = command == Command.CMD_COMMAND_WAIT_SCSyncEnd_SENDED || command == Command.CMD_COMMAND_WAIT_SCCancel_SENDED;
            if (needWaitCommand) {
                queue.setConnected(false);
            } else {
                isFinished = handleRecvPack(command, manager, queue, procedure);
            }
        } else {
            isFinished = handleExeResult(command, getPack, manager, queue, procedure);
        }
        return isFinished;
    }

    /**
     * A paused queue gives RET_NET_ERROR without a reconnect attempt. Otherwise reconnect()
     * returning 0 gives RET_RECONNECT. A failed reconnect on a queue that is still running hands
     * off to handleWaitReconnectRecvPackage and returns early, so the packet's message is not
     * copied; a stopped queue gives RET_SOCKET_UNREACHABLE.
     */
    private boolean handleReceivePackageNullOrDataError(TransferPacket pack, Command command, TransferManager manager, PacketQueue queue, TransferResult2 procedure) {
        boolean isFinished = true;

        PLog.info(TAG, "handleReceivePackageNullOrDataError() receive " + ((pack == null) ? "pack == null" : "StateDataErr"));
        FileLogger.log(TAG, "handleReceivePackageNullOrDataError() receive " + ((pack == null) ? "pack == null" : "StateDataErr"));

        if (queue.isPaused()) {
            procedure.resultCode = ResultCode.RET_NET_ERROR;
        } else {
            PLog.info(TAG, "testIsConnecting false");
            FileLogger.log(TAG, "testIsConnecting false");

            // excute reconnect
            if (0 == queue.reconnect()) {
                PLog.info(TAG, "reconnect succ");
                FileLogger.log(TAG, "reconnect succ");
                procedure.resultCode = ResultCode.RET_RECONNECT;
            } else {
                if (queue.isRunning()) {
                    return handleWaitReconnectRecvPackage(command, manager, queue, procedure);
                } else {
                    PLog.info(TAG, "reconnect fail");
                    FileLogger.log(TAG, "reconnect fail");
                    procedure.resultCode = ResultCode.RET_SOCKET_UNREACHABLE;
                }
            }
        }

        // A null packet has no message to copy, so any earlier errorMessage is kept.
        if (pack != null) {
            setErrorMessage(pack.getErrorMessage());
        }
        return isFinished;
    }

    /**
     * Same reconnect flow as the data-error handler but with no pause check, and a failed
     * reconnect on a stopped queue gives RET_SOCKET_CLOSE. pack is never null here, because
     * handleRecvPack sends null packets to the other handler.
     */
    private boolean handleReceivePackageStateNetClose(TransferPacket pack, Command command, TransferManager manager, PacketQueue queue, TransferResult2 procedure) {
        boolean isFinished = true;

        PLog.info(TAG, "handleReceivePackageStateNetClose() receive pack EStateNetClose");
        FileLogger.log(TAG, "handleReceivePackageStateNetClose() receive pack EStateNetClose");

        // While waiting for SCSyncCancel a closed connection has its own result code, and the error
        // message is left unchanged.
        if (command == Command.CMD_COMMAND_WAIT_SCSyncCancel) {
            procedure.resultCode = ResultCode.RET_WAIT_SCCANCEL_NET_CLOSE;
        } else {
            // excute reconnect
            if (0 == queue.reconnect()) {
                PLog.info(TAG, "reconnect succ");
                FileLogger.log(TAG, "reconnect succ");
                procedure.resultCode = ResultCode.RET_RECONNECT;
            } else {
                if (queue.isRunning()) {
                    return handleWaitReconnectRecvPackage(command, manager, queue, procedure);
                } else {
                    PLog.info(TAG, "reconnect fail");
                    FileLogger.log(TAG, "reconnect fail");
                    procedure.resultCode = ResultCode.RET_SOCKET_CLOSE;
                }
            }
            setErrorMessage(pack.getErrorMessage());
        }

        return isFinished;
    }

    /**
     * Runs after a failed reconnect while the queue still runs, and polls without blocking. No
     * packet, or an error or close state, gives RET_SEND_RECONNECT and returns true. A request is
     * applied only if it is CSRECONNECT, CSSyncInit or the awaited command. Unpack failure returns
     * false, and these requests skip the one-second repeat filter in handleExeResult.
     */
    private boolean handleWaitReconnectRecvPackage(Command command, TransferManager manager,
                                                   PacketQueue queue, TransferResult2 procedure) {
        PLog.info(TAG, "handleWaitReconnectRecvPackage() begin");
        PLog.info(TAG, "handleWaitReconnectRecvPackage() begin");

        // reconnected, handle request
        TransferPacket getPack = queue.pollRecvPack();
        if (getPack == null || getPack.getState() == NetState.EStateDataErr
                || getPack.getState() == NetState.EStateNetClose) {
            PLog.info(TAG, "handleWaitReconnectRecvPackage pack null or error");
            FileLogger.log(TAG, "handleWaitReconnectRecvPackage pack or error");

            procedure.resultCode = ResultCode.RET_SEND_RECONNECT;
        } else {
            // On unpack failure, unpackRequest may already have set RET_UNPACK_ERROR; the next
            // step replaces it with RET_SEND_RECONNECT.
            TransferRequest request = unpackRequest(command, getPack, manager, procedure);

            if (request == null) {
                PLog.info(TAG, "handleWaitReconnectRecvPackage writeBackPackage() procmd null");
                FileLogger.log(TAG, "handleWaitReconnectRecvPackage writeBackPackage() procmd null");

                procedure.resultCode = ResultCode.RET_SEND_RECONNECT;
                return false;
            }

            // These two are applied whatever command is awaited. handleRequest then returns true
            // for CSRECONNECT, but for CSSyncInit it returns false unless CSSyncInit matches the
            // awaited command.
            if (request.getCmdType() == Command.CMD_COMMAND_CSRECONNECT || request.getCmdType() == Command.CMD_COMMAND_CSSyncInit) {
                PLog.info(TAG, "handleWaitReconnectRecvPackage receive cmd = "
                        + request.getCmdType());
                FileLogger.log(TAG, "handleWaitReconnectRecvPackage receive cmd = " + request.getCmdType());

                return handleRequest(command, queue, procedure, request);
            }

            // Because the match was already checked, handleRequest returns true on this path.
            if (isExpectedCommand(command, request.getCmdType())) {
                PLog.info(TAG, "handleWaitReconnectRecvPackage procmd match cmd = "
                        + request.getCmdType());
                FileLogger.log(TAG, "handleWaitReconnectRecvPackage procmd match cmd = "
                        + request.getCmdType());

                return handleRequest(command, queue, procedure, request);
            }

            PLog.info(TAG, "handleWaitReconnectRecvPackage procmd no match");
            FileLogger.log(TAG, "handleWaitReconnectRecvPackage procmd no match");

            procedure.resultCode = ResultCode.RET_SEND_RECONNECT;
        }
        return true;
    }

    /**
     * Returns false, with procedure left as unpackRequest set it, when unpacking fails or the
     * request repeats; otherwise it returns handleRequest's result.
     */
    private boolean handleExeResult(Command command, TransferPacket getPack,
                                    TransferManager manager, PacketQueue queue, TransferResult2 procedure) {
        boolean isFinished = false;

        TransferRequest request = unpackRequest(command, getPack, manager, procedure);

        if (request == null) {
            return isFinished;
        }

        // 过滤解包后重复的命令
        if (lastCommand != null) {
            // Only back-to-back CSRECONNECT, CSSyncInit or CSGetStuff requests count as repeats.
            // For example, if CSGetStuff is handled at time t, a second one at t+400 ms is dropped
            // and a third at t+1000 ms is applied. A dropped repeat does not update
            // lastCommandTime, so it never extends the window.
            boolean repeatCommand = lastCommand == Command.CMD_COMMAND_CSRECONNECT && request.getCmdType() == Command.CMD_COMMAND_CSRECONNECT
                    || lastCommand == Command.CMD_COMMAND_CSSyncInit && request.getCmdType() == Command.CMD_COMMAND_CSSyncInit
                    || lastCommand == Command.CMD_COMMAND_CSGetStuff && request.getCmdType() == Command.CMD_COMMAND_CSGetStuff;
            if (repeatCommand && System.currentTimeMillis() - lastCommandTime < 1000) {
                PLog.info(TAG, "handleExeResult() repeat cmd return false receive = " + request.getCmdType());
                FileLogger.log(TAG, "handleExeResult() repeat cmd return false receive = " + request.getCmdType());
                return isFinished;
            }
        }

        return handleRequest(command, queue, procedure, request);
    }

    /**
     * Wraps the packet's sequence and data in a TransferResponse so the manager can parse it.
     * STATUS_ERROR sets RET_UNPACK_ERROR and yields null. STATUS_ERROR_CMD yields null but leaves
     * the result code as it was.
     */
    private TransferRequest unpackRequest(Command command, TransferPacket getPack, TransferManager manager,
                                          TransferResult2 procedure) {
        TransferRequest request = null;
        TransferResponse response = new TransferResponse(getPack.getSequence(), getPack.getData());

        request = manager.createRequest(command, response);
        if (request.getResult() == TransferStatus.STATUS_ERROR) {
            PLog.info(TAG, "handReceivePackage() unpack error !");
            FileLogger.log(TAG, "handReceivePackage() unpack error !");

            procedure.resultCode = ResultCode.RET_UNPACK_ERROR;
            request = null;
        } else if (request.getResult() == TransferStatus.STATUS_ERROR_CMD) {
            PLog.info(TAG, "handReceivePackage() STATUS_ERROR_CMD !");
            FileLogger.log(TAG, "handReceivePackage() STATUS_ERROR_CMD !");

            request = null;
        }
        return request;
    }

    /**
     * Records the request as lastCommand before applying it, then sets a per-type result code.
     * waitingCount and command are always written last. isFinished is the expected-command match,
     * except that CSSyncCancel and CSRECONNECT force it to true.
     */
    private boolean handleRequest(Command command, PacketQueue queue, TransferResult2 procedure, TransferRequest request) {
        PLog.info(TAG, "handReceivePackage() receive cmd = " + request.getCmdType());
        FileLogger.log(TAG, "handReceivePackage() receive cmd = " + request.getCmdType());

        lastCommand = request.getCmdType();
        lastCommandTime = System.currentTimeMillis();

        boolean isFinished = isExpectedCommand(command, request.getCmdType());
        switch (request.getCmdType()) {
            case CMD_COMMAND_CSSyncInit:
                // For CSSyncInit the request carries the sync type requested by the peer. It is
                // narrowed to the types this device can serve before it is stored.
                int cSsyncType = request.getSyncType();

                int resolvedType = resolveSyncType(cSsyncType);

                PLog.info(TAG, "CMD_COMMAND_CSSyncInit  original synctype = " + cSsyncType +
                        "real synctype = " + resolvedType);
                FileLogger.log(TAG, "CMD_COMMAND_CSSyncInit  original synctype = " + cSsyncType +
                        "real synctype = " + resolvedType);

                procedure.syncType = resolvedType;
                if (setting != null) {
                    setting.setSyncType(resolvedType);
                }

                // RET_RECEIVE_SYNCINIT is set only while a data command is awaited; otherwise the
                // result code is left unchanged, though the sync type is still stored.
                if (command != null && command.getType() == CommandKind.CMD_TYPE_DATA) {
                    procedure.resultCode = ResultCode.RET_RECEIVE_SYNCINIT;
                }
                break;
            case CMD_COMMAND_CSStreamDataEnd:
                procedure.resultCode = ResultCode.RET_RECEIVE_DATAEND;
                break;
            case CMD_COMMAND_SCSyncInit:
                // Unlike CSSyncInit, this sync type is stored as received, without narrowing, and
                // is not pushed to setting.
                procedure.syncType = request.getSyncType();

                PLog.info(TAG, "CMD_COMMAND_SCSyncInit  synctype = " + procedure.syncType);
                FileLogger.log(TAG, "CMD_COMMAND_SCSyncInit  synctype = " + procedure.syncType);
                break;
            case CMD_COMMAND_CSSyncEnd:
                procedure.resultCode = ResultCode.RET_RECEIVE_SYNCEND;
                break;
            case CMD_COMMAND_CSSyncCancel:
                procedure.resultCode = ResultCode.RET_RECEIVE_CANCEL;
                isFinished = true;
                break;
            case CMD_COMMAND_CSGetStuff:
                procedure.resultCode = ResultCode.RET_RECEIVE_GETSTUFF;
                break;
            case CMD_COMMAND_SCGetStuff:
                // The peer's ack sequence drops acknowledged packets from the queue; without extra
                // data nothing is removed, but the result code is still set.
                if (request.getExtra() != null) {
                    removeAcked(queue, request.getExtra().getAckSeqNo());
                }
                procedure.resultCode = ResultCode.RET_RECEIVE_SCGETSTUFF;
                break;
            case CMD_COMMAND_CSRECONNECT:
                procedure.resultCode = ResultCode.RET_RECEIVE_RECONNECT;
                // For example, a peer reporting sequence 41 sets ackSeqNo to 42. CSRECONNECT only
                // records the value, while SCRECONNECT below also resends from it at once.
                setAckSeqNo(request.getExtra().getSeqNo() + 1);
                isFinished = true;
                break;
            case CMD_COMMAND_SCRECONNECT:
                setAckSeqNo(request.getExtra().getSeqNo() + 1);
                resendPacks(queue);
                break;
            default:
                break;
        }

        PLog.info(TAG, "handReceivePackage() getWaitingPacksCount size = " + queue.getPendingCount());
        FileLogger.log(TAG, "handReceivePackage() getWaitingPacksCount size = " + queue.getPendingCount());

        // Read after any removal or resend above, so the count reflects the queue after this
        // request.
        procedure.waitingCount = queue.getPendingCount();
        procedure.command = request.getCmdType();

        return isFinished;
    }

    /**
     * Converts the protocol sync type into a queue of data types, keeps the ones this device can
     * serve and converts the remainder back into a protocol value.
     */
    private int resolveSyncType(int cSsyncType) {
        Queue<DataType> dataTypes = SyncTypeConvert.protocolTypeToTransferTypes(cSsyncType);
        Queue<DataType> availableTypes = new LinkedList<>();

        for (DataType type : dataTypes) {
            if (isDataTypeAvailable(type)) {
                availableTypes.add(type);
            }
        }

        return SyncTypeConvert.transferTypeQueueToProtocolType(availableTypes);
    }

    /**
     * Media-backed types depend on SdCardUtil. The listed personal-data types are always
     * available. Any other type is treated as unavailable.
     */
    private static boolean isDataTypeAvailable(DataType type) {
        // Starts true so the personal-data cases, which only break, keep it. The mount state is
        // read once per call, even for types that do not need it.
        boolean isAvailable = true;
        boolean mediaAvailable = SdCardUtil.isExternalStorageMounted();
        switch (type) {
            case DATATYPE_PHOTO:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_PHOTO_LIST:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_VIDEO:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_VIDEO_LIST:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_MUSIC:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_MUSIC_LIST:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_SOFTWARE:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_SOFTWARE_LIST:
                isAvailable = mediaAvailable;
                break;
            case DATATYPE_CONTACT:
            case DATATYPE_CONTACT_GROUP:
            case DATATYPE_CONTACT_PHOTO:
            case DATATYPE_CALENDAR:
            case DATATYPE_SMS:
            case DATATYPE_BOOKMARK:
            case DATATYPE_CALLLOG:
                break;
            default:
                isAvailable = false;
                break;
        }
        return isAvailable;
    }

    /**
     * A null awaited command accepts any request, and a null request is never accepted. Data
     * commands match by code and also accept CSStreamDataEnd and CSGetStuff; for example, awaiting
     * a data command and receiving CSGetStuff counts as expected. Each WAIT_ command accepts
     * exactly one request type, and every other non-data command accepts nothing.
     */
    private boolean isExpectedCommand(Command handleCommand, Command requestCommand) {
        boolean isFinished = true;

        if (handleCommand == null) {
            return isFinished;
        }
        if (requestCommand == null) {
            isFinished = false;
            return isFinished;
        }

        // The match compares codes rather than enum identity, so different constants that share a
        // code count as matching.
        if (handleCommand.getType() == CommandKind.CMD_TYPE_DATA) {
            if (handleCommand.getCode() != requestCommand.getCode()
                    && requestCommand.getCode() != Command.CMD_COMMAND_CSStreamDataEnd.getCode()
                    && requestCommand.getCode() != Command.CMD_COMMAND_CSGetStuff.getCode()) {
                isFinished = false;
            }
        } else {
            switch (handleCommand) {
                case CMD_COMMAND_WAIT_CSSyncInit:
                    if (requestCommand != Command.CMD_COMMAND_CSSyncInit) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_CSSyncEnd:
                    if (requestCommand != Command.CMD_COMMAND_CSSyncEnd) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_CSSyncCancel:
                    if (requestCommand != Command.CMD_COMMAND_CSSyncCancel) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_CSGetStuff:
                    if (requestCommand != Command.CMD_COMMAND_CSGetStuff) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_CSStreamDataEnd:
                    if (requestCommand != Command.CMD_COMMAND_CSStreamDataEnd) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_CSRECONNECT:
                    if (requestCommand != Command.CMD_COMMAND_CSRECONNECT) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCSyncInit:
                    if (requestCommand != Command.CMD_COMMAND_SCSyncInit) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCSyncEnd:
                    if (requestCommand != Command.CMD_COMMAND_SCSyncEnd) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCSyncCancel:
                    if (requestCommand != Command.CMD_COMMAND_SCSyncCancel) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCGetStuff:
                    if (requestCommand != Command.CMD_COMMAND_SCGetStuff) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCStreamDataEnd:
                    if (requestCommand != Command.CMD_COMMAND_SCStreamDataEnd) {
                        isFinished = false;
                    }
                    break;
                case CMD_COMMAND_WAIT_SCRECONNECT:
                    if (requestCommand != Command.CMD_COMMAND_SCRECONNECT) {
                        isFinished = false;
                    }
                    break;
                default:
                    isFinished = false;
                    break;
            }
        }
        return isFinished;
    }

    /**
     * A null queue is ignored; index is the peer's acknowledged sequence number.
     */
    private void removeAcked(PacketQueue queue, int index) {
        if (queue != null) {
            queue.removeAckedPacks(index);
        }
    }

    @Override
    public List getOperateDetails() {
        return operateDetails;
    }

    @Override
    public void onSuccess(com.tencent.transfer.services.dataprovider.access.DataType dataType, int progressValue, int progressType, Object dataFlow, String info) {

    }

    @Override
    public void onError(com.tencent.transfer.services.dataprovider.access.DataType dataType, int progressValue, int progressType, Object dataFlow, String errorMsg) {
        procedure.error.failed = true;
        procedure.error.code = progressValue;
        procedure.error.subCode = progressType;
        procedure.error.message = errorMsg;
    }

    @Override
    public void onCancel(com.tencent.transfer.services.dataprovider.access.DataType dataType, int progressValue, int progressType, Object dataFlow, String info) {
        procedure.error.failed = true;
        procedure.error.code = progressValue;
        procedure.error.subCode = progressType;
        procedure.error.message = info;
    }

    @Override
    public void onResponse(com.tencent.transfer.services.dataprovider.access.DataType dataType, EngineResult engineResult, ProgressInfo progressInfo) {
        if (progressInfo != null) {
            ProcedureHandler oDetail = new ProcedureHandler();
            switch (dataType) {
                case DATA_CONTACT:
                    oDetail.dataType = DataType.DATATYPE_CONTACT;
                    break;
                case DATA_GROUP:
                    oDetail.dataType = DataType.DATATYPE_CONTACT_GROUP;
                    break;
                case DATA_SMS:
                    oDetail.dataType = DataType.DATATYPE_SMS;
                    break;
                case DATA_CALLLOG:
                    oDetail.dataType = DataType.DATATYPE_CALLLOG;
                    break;
                case DATA_BOOKMARK:
                    oDetail.dataType = DataType.DATATYPE_BOOKMARK;
                    break;
                case DATA_CALENDAR:
                    oDetail.dataType = DataType.DATATYPE_CALENDAR;
                    break;
                case DATA_TRANS_STREAM_HEAD:
                    oDetail.dataType = DataType.DATATYPE_CONTACT_PHOTO;
                    break;
                case DATA_PICTURE_STREAM:
                    oDetail.dataType = DataType.DATATYPE_PHOTO;
                    break;
                case DATA_VIDEO_STREAM:
                    oDetail.dataType = DataType.DATATYPE_VIDEO;
                    break;
                case DATA_AUDIO_STREAM:
                    oDetail.dataType = DataType.DATATYPE_MUSIC;
                    break;
                case DATA_SOFTWARE_STREAM:
                    oDetail.dataType = DataType.DATATYPE_SOFTWARE;
                    break;
                case DATA_PICTURE_LIST:
                    oDetail.dataType = DataType.DATATYPE_PHOTO_LIST;
                    break;
                case DATA_VIDEO_LIST:
                    oDetail.dataType = DataType.DATATYPE_VIDEO_LIST;
                    break;
                case DATA_AUDIO_LIST:
                    oDetail.dataType = DataType.DATATYPE_MUSIC_LIST;
                    break;
                case DATA_SOFTWARE_LIST:
                    oDetail.dataType = DataType.DATATYPE_SOFTWARE_LIST;
                    break;
            }

            oDetail.result = engineResult;
            // succNum adds new, updated and repeated items; for example total 10, update 3 and
            // repeat 2 give succNum 15, while addNum is 10.
            oDetail.succNum = progressInfo.getTotalCount() + progressInfo.getUpdateCount() + progressInfo.getRepeatCount();
            oDetail.addNum = progressInfo.getTotalCount();
            oDetail.updateNum = progressInfo.getUpdateCount();
            oDetail.repeatNum = progressInfo.getRepeatCount();
            oDetail.all = progressInfo.getAllCount();
            oDetail.flow = progressInfo.getFlow();
            oDetail.allFlow = progressInfo.getAllFlow();
            oDetail.localDataRecord = progressInfo.getItems();
            PLog.info(TAG, "writeOperateDetail() datetype = " + oDetail.dataType + " "
                    + "result = " + oDetail.result + " transfer count = " + oDetail.succNum
                    + " flow = " + oDetail.flow);
            operateDetails.add(oDetail);
            // Runs after the detail is stored, so a startUpdateThread override already finds the
            // SMS entry in operateDetails.
            handleSmsResult(oDetail, progressInfo);
        }
    }

    /**
     * Calls startUpdateThread only for an SMS result that succeeded with at least one item counted
     * by getTotalCount.
     */
    private void handleSmsResult(ProcedureHandler oDetail, ProgressInfo progressInfo) {
        if (oDetail.dataType == DataType.DATATYPE_SMS) {
            if (oDetail.result == EngineResult.ETRANSENGINE_SUCC
                    && progressInfo.getTotalCount() > 0) {
                startUpdateThread();
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to react to a successful SMS transfer.
     */
    protected void startUpdateThread() {
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Public, and also called by the receive handlers with a packet's error message.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void setAckSeqNo(int seqNo) {
        ackSeqNo = seqNo;
    }

    /**
     * Asks the queue to resend from ackSeqNo, the value set by the last reconnect request, or 0 if
     * none has arrived.
     */
    protected void resendPacks(PacketQueue queue) {
        queue.resendPacks(ackSeqNo);
    }
}
