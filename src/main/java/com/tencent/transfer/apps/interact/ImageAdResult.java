package com.tencent.transfer.apps.interact;

/**
 * 图片广告的请求结果: the ad's picture and link, shown from showTime until validEndTime
 * (seconds since 1970).
 */
public class ImageAdResult {

    final Object owner;

    public long showTime;
    public long validEndTime;
    public String picUrl;
    public String linkUrl;

    public ImageAdResult(Object interact) {
        owner = interact;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public String getImageUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
