/*
 * Codec contract: buildPackage turns a typed payload into a ConfigBlob, and unpack turns a
 * received ConfigBlob back into an object.
 */
package com.tencent.transfer.services.protocolsrv;

import app.protocol.ConfigBlob;
import com.tencent.transfer.services.protocolsrv.model.PacketState;

public interface ContactGroupDao
{
    ConfigBlob buildPackage(int type, Object obj, int seqNum, int otherRecv);
    
    Object unpack(ConfigBlob top, PacketState toRead);
    
}
