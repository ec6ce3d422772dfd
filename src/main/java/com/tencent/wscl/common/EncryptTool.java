/*
 * Thin wrapper over TccTeaEncryptDecrypt. encrypt and decrypt2 pass bytes straight to the library
 * with no checks, while the WithKey variants take a caller key, validate their input and return
 * null instead of throwing.
 */
package com.tencent.wscl.common;

import com.tencent.tccsync.TccTeaEncryptDecrypt;

public class EncryptTool {
    
    public static byte[] encrypt(byte[] src) {
        return TccTeaEncryptDecrypt.encrypt(src);
    }
    
    public static byte[] decrypt2(byte[] data) {
        return TccTeaEncryptDecrypt.decrypt(data);
    }
    
    public static byte[] encryptWithKey(byte[] src, byte[] key) {
        byte[] encryptedData = null;
        // A null src or key gives null; empty src is returned as the same array without
        // encryption; a library exception is logged and also yields null.
        if ((src != null) && (key != null)) {
            if (src.length == 0) {
                PLog.e("EncryptTool", "encrypt data len is 0");
                encryptedData = src;
            } else {
                try {
                    encryptedData = TccTeaEncryptDecrypt.tccXXTeaEncrypt(src, key);
                } catch (Exception e) {
                    PLog.e("EncryptTool", "encrypt data length " + src.length + ", err:" + e.toString());
                }
            }
        } else {
            PLog.e("EncryptTool", "encrypt data or key null");
        }
        return encryptedData;
    }
    
    public static byte[] decryptWithKey(byte[] data, byte[] key) {
        byte[] rst;
        if ((data != null) && (key != null)) {
            if (data.length == 0) {
                PLog.e("EncryptTool", "decrypt(): data.length == 0");
                return data;
            }
            // Input whose length is not a multiple of 4 is rejected with null before the library
            // is called: 10 bytes fails, 12 bytes proceeds. Empty input is returned as is.
            if (data.length % 4 != 0) {
                PLog.d("EncryptTool", "decrypt(): data.length " + data.length);
                return null;
            }
            try {
                rst = TccTeaEncryptDecrypt.tccXXTeaDecrypt(data, key);
            } catch (Exception e) {
                e.printStackTrace();
                PLog.e("EncryptTool", "decrypt data length " + data.length + ", err:" + e.getMessage());
                rst = null;
            }
        } else {
            rst = null;
            PLog.e("EncryptTool", "decrypt data or key null");
        }
        return rst;
    }
    
    public static byte[] getKey() {
        return TccTeaEncryptDecrypt.getXXTccTeaEncryptDecryptKey();
    }
}
