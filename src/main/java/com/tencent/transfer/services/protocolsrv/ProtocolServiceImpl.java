/*
 * Builds encrypted outgoing packets and parses incoming ones while tracking the sequence numbers
 * both sides exchange. createPackage takes a sequence number, routes the type to the data,
 * procedure or command codec, then encrypts the resulting ConfigBlob in wrapPacket. receiveResp
 * decrypts through PackageUtil, and parseReceived routes by header depth. Both directions share
 * lastRecvSeq: every outgoing header carries it as an acknowledgement, and each received packet of
 * a counting type updates it. setSetting must run before type 112 is built because that type reads
 * the setting; reset zeros all counters.
 */
package com.tencent.transfer.services.protocolsrv;

import app.protocol.ClientConfig;
import app.protocol.ConfigBlob;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.protocolsrv.model.PacketData;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

@SuppressWarnings("all")
public class ProtocolServiceImpl implements ProtocolService
{
    
    /**
     * 序号int类型
    **/
    private int seqCounter = 0;
    
    /**
     * 最后收到的对方序号
    **/
    private int lastRecvSeq = 0;
    
    /**
     * 对方已接收的序号
    **/
    private int otherRecv = 0;
    
    /**
     * 设置
    **/
    private ProtocolSetting setting = null;
    
    /**
     * 数据处理
    **/
    private SignalCodec dataHandler = null;
    
    /**
     * 命令处理
    **/
    private SignalCodec commandHandler = null;
    
    /**
     * 复合处理
    **/
    private SignalCodec procedureHandler = null;
    
    /**
     * Package-private, so code outside this package obtains an instance through
     * ProtocolServiceActivator. Each codec has no setting until setSetting is called.
     */
    ProtocolServiceImpl()
    {
        procedureHandler = new ProcedureHandler();
        dataHandler = new DhwPackageHelper();
        commandHandler = new SignalPackageHelper();
    }
    
    /**
     * 设置协议参数
    **/
    @Override
    public void setSetting(ProtocolSetting setting)
    {
        // The setting goes to all three codecs so that every header they build carries its name
        // and token.
        this.setting = setting;
        procedureHandler.setSetting(setting);
        dataHandler.setSetting(setting);
        commandHandler.setSetting(setting);
    }
    
    /**
     * createPackage 
     * @param type   int
     * @param data  DataWrapper
     * @return PacketData
    **/
    @Override
    public PacketData createPackage(int type, DataWrapper data)
    {
        PacketData sendPackage = null;
        // The number is taken before the type is checked, so even an unknown type advances the
        // counter. Example: with seqCounter at 4, type 1 gets 5, while type 114 gets 4 and leaves
        // the counter at 4.
        int seqNumLocal = nextSeq(type);
        ConfigBlob top = null;
        
        Object obj = null;
        
        // A null DataWrapper passes a null payload on to the codec.
        if (null != data)
        {
            obj = data.getValue();
        }
        
        switch (type)
        {
            //数据包
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                top = dataHandler.buildPackage(type, obj, seqNumLocal, lastRecvSeq);
                // A null result from the data codec returns immediately, skipping the error log at
                // the end.
                if (null == top)
                {
                    return sendPackage;
                }
                sendPackage = wrapPacket(top, ProtocolPacketType.TYPE_PACKAGE_DATA, type);
                break;
            
            //复合流程
            case 101:
            case 102:
                top = procedureHandler.buildPackage(type, obj, seqNumLocal, lastRecvSeq);
                if (null != top)
                {
                    sendPackage = wrapPacket(top, ProtocolPacketType.TYPE_PACKAGE_PROCEDURE, type);
                }
                break;
            
            //命令包
            case 112:
            case 113:
            case 114:
            case 118:
            case 120:
            case 121:
                if (type == 112)
                {
                    PLog.info("ProtocolService", "Setting.getSyncType() = " + setting.getSyncType());
                }
                top = commandHandler.buildPackage(type, obj, seqNumLocal, lastRecvSeq);
                if (null != top)
                {
                    sendPackage = wrapPacket(top, ProtocolPacketType.TYPE_PACKAGE_COMMAND, type);
                }
                break;
            case 115:
            case 116:
            case 122:
            case 123:
                // These types ignore data and send the last received sequence number itself as the
                // payload, boxed as an Integer.
                Integer realIntRecv = lastRecvSeq;
                top = commandHandler.buildPackage(type, realIntRecv, seqNumLocal, lastRecvSeq);
                if (null != top)
                {
                    sendPackage = wrapPacket(top, ProtocolPacketType.TYPE_PACKAGE_COMMAND, type);
                }
                break;
        
            default:
                break;
        }
        
        if (sendPackage != null)
        {
            PLog.info("ProtocolService", "createPackage()pack package" + ",type=" + type + ",seqnum=" + seqNumLocal + ",size="
                + sendPackage.data.length);
        } else
        {
            PLog.error("ProtocolService", "createPackage()sendPackage is null");
        }
        
        return sendPackage;
    }
    
    private PacketData wrapPacket(ConfigBlob top, ProtocolPacketType packetType, int type)
    {
        PacketData packetData = null;
        
        if (null != top)
        {
            // Encryption uses the same key that PackageUtil decrypts with; a null result gives a
            // null PacketData.
            byte[] buff = EncryptTool.encryptWithKey(top.toByteArray(), EncryptTool.getKey());
            
            if (null != buff)
            {
                // A header with sequence number 0 is reported as a command packet whatever
                // category was asked for. For example, right after reset, type 114 gets sequence 0
                // and is reported as a command. PacketData receives the sequence number, the
                // encrypted bytes, the category and the requested type.
                if (top.config.width == 0)
                {
                    packetType = ProtocolPacketType.TYPE_PACKAGE_COMMAND;
                }
                
                packetData = new PacketData(top.config.width, buff, packetType, type);
            }
        }
        
        return packetData;
    }
    
    private int nextSeq(int type)
    {
        // Types rejected by isSeqAllowed reuse the current number without advancing it.
        int nextSeq = seqCounter;
        
        if (isSeqAllowed(type))
        {
            seqCounter = seqCounter + 1;
            nextSeq = seqCounter;
        }
        
        return nextSeq;
    }
    
    /**
     * receiveResp 
     * @param data byte[]
     * @return  PacketState
    **/
    @Override
    public PacketState receiveResp(byte[] data)
    {
        PacketState packet = null;
        
        // Null or empty input is logged and returns null without attempting a parse.
        if (null != data && data.length != 0)
        {
            
            PLog.info("ProtocolService", "ReceiveResp size = " + data.length);
            
            //ConfigBlob
            ConfigBlob top = PackageUtil.parsePackage(data);
            
            if (null != top)
            {
                packet = parseReceived(top);
            } else
            {
                PLog.error("ProtocolService", "receiveResp() unpackage error");
                FileLogger.log("ProtocolService", "receiveResp() unpackage error");
            }
        } else
        {
            PLog.info("ProtocolService", "ReceiveResp null");
            FileLogger.log("ProtocolService", "ReceiveResp null");
        }
        
        return packet;
    }
    
    public PacketState parseReceived(ConfigBlob top)
    {
        PacketState packet = null;
        
        if (null != top)
        {
            
            ClientConfig header = top.config;
            
            // depth selects the codec, and width is the sender's sequence number, which is copied
            // into writePos.
            int type = header.depth;
            
            int seqNum = header.width;
            
            // isDropped returns false for every type, so each parsed header is processed.
            if (!isDropped(type))
            {
                packet = new PacketState();
                packet.writePos = seqNum;
                
                switch (type)
                {
                    case 4:
                    case 1004:
                        // Each codec's unpack may set packet.readPos to a packet type; for
                        // example, the procedure codec sets 101 or 102.
                        packet.attachment = dataHandler.unpack(top, packet);
                        packet.next = ProtocolPacketType.TYPE_PACKAGE_DATA;
                        break;
                    case 10:
                    case 11:
                        packet.attachment = procedureHandler.unpack(top, packet);
                        packet.next = ProtocolPacketType.TYPE_PACKAGE_PROCEDURE;
                        break;
                    default:
                        packet.attachment = commandHandler.unpack(top, packet);
                        packet.next = ProtocolPacketType.TYPE_PACKAGE_COMMAND;
                        break;
                }
                
                // The check uses readPos, the type set by the codec, not the raw depth. For
                // example, a procedure reply sets readPos to 102, which counts, so lastRecvSeq
                // takes its width and goes out as the acknowledgement in the next createPackage.
                if (isSeqAllowed(packet.readPos))
                {
                    lastRecvSeq = header.width;
                    otherRecv = header.height;
                }
                
                // The size logged is the checksum array length, not the number of received bytes.
                PLog.info("ProtocolService", "Receive package " + ",type=" + packet.readPos + ",seqnum=" + header.width + ",other receive="
                    + otherRecv + ",size=" + top.checksum.length);
                FileLogger.log("ProtocolService", "Receive package " + ",type=" + packet.readPos + ",seqnum=" + header.width + ",other receive="
                    + otherRecv + ",size=" + top.checksum.length);
            }
        }
        
        return packet;
    }
    
    private boolean isSeqAllowed(int type)
    {
        boolean allowSeq = true;
        
        // Types 114 to 116 and 121 to 123 neither take a new sequence number when sent nor update
        // lastRecvSeq when read.
        switch (type)
        {
            // these types do not advance the sequence number
            case 114:
            case 115:
            case 116:
            case 121:
            case 122:
            case 123:
                allowSeq = false;
                break;
            default:
                break;
        }
        
        return allowSeq;
    }
    
    private boolean isDropped(int type)
    {
        boolean dropped = false;
        
        return dropped;
    }
    
    @Override
    public void reset()
    {
        // With seqCounter at zero, the next counting packet carries sequence number 1.
        seqCounter = 0;
        lastRecvSeq = 0;
        otherRecv = 0;
    }
}
