package com.tencent.wscl.crypto;

import android.util.Base64;

/**
 * Base64 text codec for names, SSIDs and keys that travel as text. Both ends use this class, so
 * the one flag set (no line wrap) is all that has to agree.
 */
public class ByteCodec {

    public static String encode(byte[] data) {
        return new String(transform(data));
    }

    /** Returns null when the text is not Base64. */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The Base64 text of the data, as bytes. */
    public static byte[] transform(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * The Base64 text of the data, as bytes. Its one caller, StringUtil.decryptUtf8, gives the
     * vCard writers the value of their ENCODING=BASE64 lines.
     */
    public static byte[] encodeBytes(byte[] text) {
        return transform(text);
    }
}
