/*
 * Carries one request from HttpClientBackClient to HttpClientBackServer: its type code, target url
 * and HttpPacket.
 */
package com.tencent.transfer.httpclient;

import com.b.b.a.g;

class HttpRequestMessage
{
    int     type;
    String  url;
    g body;

    HttpRequestMessage(int type, String url, g body)
    {
        this.type = type;
        this.url = url;
        this.body = body;
    }
}
