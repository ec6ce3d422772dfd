/*
 * The three categories a packet is sorted into: data, single command, or procedure start and end.
 */
package com.tencent.transfer.services.protocolsrv;

public enum ProtocolPacketType
{
    
    /**
     * 数据包
    **/
    TYPE_PACKAGE_DATA,
    
    /**
     * 单条命令
    **/
    TYPE_PACKAGE_COMMAND,
    
    /**
     * 交互流程（多个命令，多条数据的组合）的首尾
    **/
    TYPE_PACKAGE_PROCEDURE;
    
};
