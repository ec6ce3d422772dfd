/*
 * Mutable progress record for one packet, with read and write positions, state and flags starting
 * at zero, plus the next packet type and an attachment.
 */
package com.tencent.transfer.services.protocolsrv.model;

import com.tencent.transfer.services.protocolsrv.ProtocolMarker;
import com.tencent.transfer.services.protocolsrv.ProtocolPacketType;

/**
 * 报文状态对象定义
 */
public class PacketState implements ProtocolMarker {
    public Object attachment;    // 附加对象
    public int flags = 0;
    public ProtocolPacketType next;
    public int readPos = 0;
    public int state = 0;
    public int writePos = 0;
}
