package com.tencent.transfer.apps.client;

/**
 * ConnectClient event: type 1 connected, 3 connect failed, 4 closed, 6 data error, 7 data.
 * errorCode is set for types 3 and 6, data only for type 7.
 */
public class ClientEvent {

    public int type;
    public int errorCode;
    public String message;

    public byte[] data;

}
