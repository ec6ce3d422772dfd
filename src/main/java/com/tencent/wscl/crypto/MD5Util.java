/*
 * Computes MD5 digests of strings, taken as UTF-8, or of raw bytes, and formats them as uppercase
 * hex. encryptUtf8 and encrypt2 produce the 16-byte digest, and toHexString turns any byte array
 * into two hex digits per byte. md5Hex and md5HexBytes chain the two, so each returns 32
 * characters, or null when the digest fails.
 */
package com.tencent.wscl.crypto;

import com.tencent.wscl.common.PLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD5Util {

    private final static char HEX_CHARS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    
    /**
     * 使用UTF-8编码对输入的字节进行32位MD5摘要, 输出的结果是一字节数组
     * 
     * @param text
     * @return
     */
    public static byte[] encryptUtf8(String text) {
        byte[] retBytes = null;
        try {
            // A null text throws NullPointerException here. An encoding failure is only logged and
            // returns null.
            retBytes = text.getBytes("UTF-8");
            retBytes = MD5Util.encrypt2(retBytes);
        } catch (UnsupportedEncodingException e) {
            PLog.error("MD5Util", e.getMessage());
        }
        return retBytes;
    }
    
    public static byte[] encrypt2(byte[] sourceByte) {
        byte[] retByte = null;
        try {
            // A new digest object is made on every call, so concurrent calls share no state.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceByte);
            retByte = md.digest();
        }
        catch (NoSuchAlgorithmException e) {
            // A null result here makes md5Hex and md5HexBytes return null as well.
            retByte = null;
            PLog.error("MD5Util", "encrypt():" + e.toString());
        }
        return retByte;
    }

    /**
     * 返回的是以大写字母表示的32位16进制摘要
     * 
     * @param source
     * @return
     */
    public static String toHexString(byte[] source) {
        String ret = null;
        if (source != null) {
            // Two characters are written per byte, so a capacity of three per byte leaves spare
            // room.
            StringBuilder sb = new StringBuilder(source.length * 3);
            for (byte b : source) {
                // Masking with 0xff maps a negative byte into 0..255. For example, byte -1 becomes
                // 255, and the two nibbles 15 and 15 give "ff".
                int d = (int) b & 0xff;
                sb.append(HEX_CHARS[d >> 4]).append(HEX_CHARS[d & 0x0F]);
            }
            // HEX_CHARS holds lowercase digits, so the result is uppercased with a fixed locale to
            // keep the output the same on any device.
            ret = sb.toString().toUpperCase(Locale.US);
        }
        return ret;
    }
    
    /**
     * md5摘要并用十六进制表示
     * 
     * @param text 位UTF-8编码
     * @return
     */
    public static String md5Hex(String text) {
    	return MD5Util.toHexString(MD5Util.encryptUtf8(text));
    }
    
    /**
     * md5摘要并用十六进制表示
     * 
     * @param bytes
     * @return
     */
    public static String md5HexBytes(byte[] bytes) {
    	return MD5Util.toHexString(MD5Util.encrypt2(bytes));
    }
    
    
}
