package com.tencent.transfer.sdk.access;

/**
 * 传输的数据类型
 * 
 */
public enum UTransferDataType {
    TRANSFER_NONE,
    TRANSFER_CONTACT,// 联系人
    TRANSFER_CONTACT_PHOTO,// 联系人头像
    TRANSFER_SMS,// 短信
    TRANSFER_CALLLOG,// 通话记录
    TRANSFER_BOOKMARK, // 书签
    TRANSFER_SOFTWARE,// 应用信息
    TRANSFER_CALENDAR,// 日程信息
    TRANSFER_PHOTO,// 照片
    TRANSFER_MUSIC,// 音乐
    TRANSFER_VIDEO;// 视频
}
