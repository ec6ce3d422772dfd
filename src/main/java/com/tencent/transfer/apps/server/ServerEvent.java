/*
 * Plain holder for one server event: type code, error details and received bytes.
 */
package com.tencent.transfer.apps.server;

public class ServerEvent {

    // server端数据
    public int type;
    public int errorCode;
    public String message;
    
    public byte[] data;

}
