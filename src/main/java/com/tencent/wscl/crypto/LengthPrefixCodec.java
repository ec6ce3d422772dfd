package com.tencent.wscl.crypto;

/**
 * The 4-byte big-endian length prefix of packets and log records; peers read it with
 * DataInputStream.readInt.
 */
public class LengthPrefixCodec {

    public static byte[] encodeLength(int length) {
        return intToBytes(length);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int bytesToInt(byte[] data) {
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }
}
