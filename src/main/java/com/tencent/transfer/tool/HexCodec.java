/*
 * Turns a string into lowercase hex text, two digits per UTF-8 byte, and back again, reading the
 * digits in pairs from the start.
 */
package com.tencent.transfer.tool;

import java.io.UnsupportedEncodingException;

/** Hex text of a string's UTF-8 bytes, as carried in the QR code's query string. */
public class HexCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public byte[] encodeToBytes(String text) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign bits of negative bytes: byte 0xC3 (-61) gives the
            // digits c and 3.
            hex[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
            hex[2 * i + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(hex).getBytes("UTF-8");
    }

    public String decodeToString(byte[] hex) throws UnsupportedEncodingException {
        // length / 2 rounds down, so an odd last digit is ignored.
        byte[] data = new byte[hex.length / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(new String(hex, 2 * i, 2, "UTF-8"), 16);
        }
        return new String(data, "UTF-8");
    }
}
