/*
 * An unchecked exception that carries the UrlEncoder involved and a message string, with a
 * package-private constructor.
 */
package com.tencent.wscl.crypto;

/**
 * 异常封装类
 */
public class CodecException extends RuntimeException {
    public String message;
    final UrlEncoder url;

    CodecException(UrlEncoder aURL, String message) {
        super();
        url = aURL;
        this.message = message;
    }
}
