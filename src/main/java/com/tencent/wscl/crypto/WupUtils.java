/*
 * Reads values from encrypted WUP response packets. decodePacket decrypts the bytes with
 * EncryptTool.decrypt2 and gives the result to parsePacket. parsePacket makes a new e_2, calls its
 * a with "UTF-8" and then with the data. getResp calls b on that object with paramKey and
 * aTemplate. Parse and lookup exceptions are logged and turned into a null result.
 */
package com.tencent.wscl.crypto;

import com.b.a.a.e_2;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

public class WupUtils {
    /**
     * 获得WUP加密数据包中的回包数据
     * 
     * @param content 返回的数据包
     * @param paramKey 只想得到的参数内容
     * @param aTemplate 参数数据类型
     * @return 返回的数据，一般为WUP数据类型
     */
    public static Object getResp(byte[] content, String paramKey,
            Object aTemplate) {
        Object aResult = null;
        // A null content or template returns null before any decryption happens.
        if (content == null || aTemplate == null) {
            return aResult;
        }
        e_2 uniPacket = decodePacket(content);
        if (uniPacket != null) {

            try {
                aResult = uniPacket.b(paramKey, aTemplate);
            } catch (Exception ex) {
                PLog.error("WupUtils", "getResp(), " + ex.toString());
                aResult = null;
            }

            // A null result is logged whether it came from an exception or from b itself.
            if (aResult == null) {
                PLog.info("WupUtils", "getResp resp == null");
            }
        }
        return aResult;
    }

    /**
     * 解密Wup数据包
     * 
     * @param content 接受到的二进制数据
     * @return 解密后的数据包
     */
    public static e_2 decodePacket(byte[] content) {
        // 对数据进行解密
        byte[] decryptedData = EncryptTool.decrypt2(content);
        // 解析数据包
        e_2 uniPacket = parsePacket(decryptedData);
        return uniPacket;
    }

    private static e_2 parsePacket(byte[] data) {
        e_2 encoder = new e_2();
        // The charset is set before the data is passed in.
        encoder.a("UTF-8");
        try {
            encoder.a(data);
        } catch (Exception ex) {
            PLog.error("WupUtils",
                    "getUniPacketFromDataBytes(), " + ex.toString());
            // A null return makes getResp skip the lookup and return null.
            encoder = null;
        }
        return encoder;
    }
}
