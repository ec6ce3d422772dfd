package com.tencent.wscl.crypto;

import android.net.Uri;

/** Percent-encodes the characters of a URL that may not stand in one, keeping its structure. */
public class UrlEncoder {

    private final String url;

    public UrlEncoder(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
    }
}
