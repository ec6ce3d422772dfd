/*
 * Codes the procedure packets that open and close an exchange. Outgoing types 101 and 102 become
 * headers with depth 10 and 11, and incoming depths 10 and 11 map back to packets of type 101 and
 * 102. Headers take their name and token from the setting stored by setSetting, if one was given.
 */
package com.tencent.transfer.services.protocolsrv;

import app.protocol.ClientConfig;
import app.protocol.ConfigBlob;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.transfer.services.protocolsrv.model.ProtocolDataPacket;

public class ProcedureHandler extends SignalCodec
{
    
    /**
     * 命令的描述
    **/
    private String label = null;
    
    @Override
    public ConfigBlob buildPackage(int packageType, Object payload, int seqNum, int otherRecv)
    {
        
        ConfigBlob top = new ConfigBlob();
        
        // Any other type returns the empty ConfigBlob created above rather than null.
        switch (packageType)
        {
            case 101:
                top = buildRequest(seqNum, otherRecv);
                break;
            case 102:
                top = buildReply(seqNum, otherRecv);
                break;
            default:
                break;
        }
        
        return top;
    }
    
    private ConfigBlob buildRequest(int seqNum, int otherRecv)
    {
        ConfigBlob top = new ConfigBlob();
        
        ClientConfig header = HeaderFactory.createHeader(context);
        
        // width carries our sequence number and height the last sequence number received from the
        // peer; depth 10 marks the request kind.
        header.width = seqNum;
        header.height = otherRecv;
        header.depth = 10;
        
        top.config = header;
        
        // A one-byte checksum array is set here; parseReceived logs checksum.length as the packet
        // size.
        top.checksum = new byte[1];
        
        return top;
    }
    
    private ConfigBlob buildReply(int seqNum, int otherRecv)
    {
        ConfigBlob top = new ConfigBlob();
        
        ClientConfig header = HeaderFactory.createHeader(context);
        
        header.width = seqNum;
        header.height = otherRecv;
        // Depth 11 distinguishes the reply from the request, which is otherwise built identically.
        header.depth = 11;
        
        top.config = header;
        
        top.checksum = new byte[1];
        
        return top;
    }
    
    @Override
    public Object unpack(ConfigBlob top, PacketState toRead)
    {
        
        ProtocolDataPacket packet = null;
        
        // Depths 10 and 11 map to packet types 101 and 102, which are also written to readPos so
        // the caller can decide whether the received sequence number counts.
        switch (top.config.depth)
        {
        
            case 10:
                packet = createPacket101();
                toRead.readPos = 101;
                break;
            
            case 11:
                packet = createPacket102();
                toRead.readPos = 102;
                break;
        
            // Other depths return null and leave readPos unchanged.
            default:
                break;
        }
        
        return packet;
    }
    
    private ProtocolDataPacket createPacket101()
    {
        ProtocolDataPacket packet = new ProtocolDataPacket();
        packet.type = 101;
        return packet;
    }
    
    private ProtocolDataPacket createPacket102()
    {
        ProtocolDataPacket packet = new ProtocolDataPacket();
        packet.type = 102;
        return packet;
    }
}
