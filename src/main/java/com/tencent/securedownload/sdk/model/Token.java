package com.tencent.securedownload.sdk.model;

/** The client's token sent with download reports. */
public class Token {

    public String value;
}
