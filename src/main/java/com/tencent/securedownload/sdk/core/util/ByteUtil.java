package com.tencent.securedownload.sdk.core.util;

/** Lower-case hex text of bytes. */
public class ByteUtil {

    public static String bytesToString(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return text.toString();
    }
}
