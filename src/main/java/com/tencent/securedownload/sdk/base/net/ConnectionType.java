package com.tencent.securedownload.sdk.base.net;

/** The kind of connection the phone is on. */
public enum ConnectionType {
    CT_NONE, CT_WIFI, CT_GPRS_WAP, CT_GPRS_NET
}
