package com.tencent.transfer.services.protocolsrv.model;

/**
 * Decoded signal or procedure packet. code is the package type it was read as; the other fields
 * are filled only by the signals that carry them.
 */
public class ProtocolDataPacket {
    public int type;
    public int code;
    /** sync type requested or granted (sync init and sync packets) */
    public int syncType;
    public int priority;
    public int sequence;
    /** the peer's last received sequence number (reconnect) */
    public int reconnectSeqNo;
    /** the peer's last received sequence number (stuff) */
    public int value;
    public String reason;
    /** the peer's device fields */
    public MessageHeader header;
}
