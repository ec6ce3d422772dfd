package com.tencent.transfer.services.transfer.consumer;

/**
 * Outcome of one command handled by a consumer, read by the state machines to choose the next
 * command.
 */
public enum ResultCode {
    RET_SUCCESS,
    RET_NET_ERROR,
    RET_SOCKET_CLOSE,
    RET_SOCKET_UNREACHABLE,
    RET_RECEIVE_CANCEL,
    RET_RECEIVE_ERROR_CMD,
    RET_RECEIVE_GETSTUFF,
    RET_RECEIVE_SCGETSTUFF,
    RET_RECEIVE_RECONNECT,
    RET_RECEIVE_SYNCINIT,
    RET_RECEIVE_SYNCEND,
    RET_RECEIVE_DATAEND,
    RET_SEND_RECONNECT,
    RET_RECONNECT,
    RET_DATA_ERROR,
    RET_UNPACK_ERROR,
    RET_FAILED,
    RET_CLENT_DATAEND,
    RET_WAIT_SCCANCEL_NET_CLOSE
}
