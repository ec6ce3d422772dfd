package com.tencent.transfer.services.dataprovider.dao.dataaccess;

/**
 * 将字符串值进行编解码
 * 
 * 
 */
public interface StringTransformer {
    /**
     * 将普通字符串值转换成我们firmware里使用的状态
     * 
     * @param plainText 普通字符串
     * @return 被转换成firmware里的状态的字符串
     */
    String encodeValue(String plainText);

    /**
     * 将firmware里使用的状态的字符串转换成普通字符串
     * 
     * @param firmwareValue firmware里的字符串
     * @return 将firmware里的字符串转换成普通字符串后的值
     */
    String decodeValue(String firmwareValue);
}
