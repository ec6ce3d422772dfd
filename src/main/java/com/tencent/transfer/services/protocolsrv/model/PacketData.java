/*
 * Mutable holder for one application payload: the constructor sets length, byte buffer, owning
 * packet type and sequence number. Flags and position start at zero and are left for callers to
 * change.
 */
package com.tencent.transfer.services.protocolsrv.model;

import com.tencent.transfer.services.protocolsrv.ProtocolMarker;
import com.tencent.transfer.services.protocolsrv.ProtocolPacketType;

/**
 * 应用数据对象
 */
public class PacketData implements ProtocolMarker {
    public int flags = 0;
    public byte[] data = null;
    public ProtocolPacketType owner;
    public int position = 0;
    public int seq = 0;
    public int length = 0;

    public PacketData(int length, byte[] data, ProtocolPacketType owner,
            int seq) {
        this.length = length;
        this.data = data;
        this.owner = owner;
        this.seq = seq;
    }
}
