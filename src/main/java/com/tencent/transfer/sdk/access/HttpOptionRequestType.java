/*
 * Three distinct int codes, 1 to 3, naming the kinds of option request.
 */
package com.tencent.transfer.sdk.access;

/**
 * 客户端选择联系人 时请求
 */
public class HttpOptionRequestType {

    public static final int STILL_CHOOSING_DATA = 1;

    public static final int RECEIVER_NO_SD_CARD = 2;

    public static final int RECEIVER_SD_CARD_NOT_ENOUGH_SPACE = 3;

}
