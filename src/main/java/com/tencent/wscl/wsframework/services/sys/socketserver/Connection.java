package com.tencent.wscl.wsframework.services.sys.socketserver;

public interface Connection {
    void close2();

    boolean send2(byte[] bytes);
}
