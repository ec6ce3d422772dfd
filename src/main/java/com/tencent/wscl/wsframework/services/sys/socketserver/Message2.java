/*
 * Plain event record carrying a numeric code, an error code, optional text and optional payload
 * bytes.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public class Message2 {
    public int code;
    public int errorCode;
    public String info;
    public byte[] data;
}
