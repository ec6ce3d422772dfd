package com.tencent.transfer.services.protocolsrv;

import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.protocolsrv.model.PacketData;
import com.tencent.transfer.services.protocolsrv.model.PacketState;

@SuppressWarnings("all")
public interface ProtocolService
{
    
    /**
     * 接收响应 
     * @param data  byte[]
     * @return PacketState
    **/
    public PacketState receiveResp(byte[] data);
    
    /**
     * 创建sendPackage 
     * @param type   int
     * @param data  DataWrapper
     * @return  PacketData
    **/
    public PacketData createPackage(int type, DataWrapper data);
    
    /**
     * 设置协议参数
    **/
    void setSetting(ProtocolSetting setting);
    
    /**
     * 序号参数初始化
    **/
    public void reset();
}
