package com.tencent.transfer.services.dataprovider.access;

/**
 * Constants carry no explicit codes, so reordering them changes their ordinal values. Each of the
 * four _STREAM kinds has a matching _LIST kind.
 */
public enum DataType {
    /**
     * 联系人数据
     */
    DATA_CONTACT,

    /**
     * 群信息
     */
    DATA_GROUP,

    /**
     * 短信
     */
    DATA_SMS,

    /**
     * 通话记录
     */
    DATA_CALLLOG,

    /**
     * 浏览器书签
     */
    DATA_BOOKMARK,

    /**
     * 日历
     */
    DATA_CALENDAR,

    /**
     * 传输用头像
     */
    DATA_TRANS_STREAM_HEAD,

    /**
     * 图片
     */
    DATA_PICTURE_STREAM,

    /**
     * 视频
     */
    DATA_VIDEO_STREAM,

    /**
     * 音乐
     */
    DATA_AUDIO_STREAM,

    /**
     * 软件
     */
    DATA_SOFTWARE_STREAM,

    /**
     * 图片列表
     */
    DATA_PICTURE_LIST,

    /**
     * 视频列表
     */
    DATA_VIDEO_LIST,

    /**
     * 音乐列表
     */
    DATA_AUDIO_LIST,

    /**
     * 软件列表
     */
    DATA_SOFTWARE_LIST;
}
