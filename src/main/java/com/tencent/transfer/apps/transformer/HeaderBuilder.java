package com.tencent.transfer.apps.transformer;

/**
 * This phone's identity and release fields, and the transfer key, as sent to the peer in the sync
 * packets: first the device fields, then the release fields with the key.
 */
public class HeaderBuilder {
    private String imsi = "";
    private String imei = "";
    private String manufacturer = "";
    private String model = "";
    private String lc = "";
    private long channel;
    private int versionCode;
    private String key = "";

    public void setFields(String imsi, String imei, String manufacturer, String model) {
        this.imsi = imsi;
        this.imei = imei;
        this.manufacturer = manufacturer;
        this.model = model;
    }

    public void setFields(String lc, long channel, int versionCode, String key) {
        this.lc = lc;
        this.channel = channel;
        this.versionCode = versionCode;
        this.key = key;
    }

    public String getBasePath() {
        return imsi;
    }

    public String getDataPath() {
        return imei;
    }

    public String getCachePath() {
        return manufacturer;
    }

    public String getTempPath() {
        return model;
    }

    public String getFileName() {
        return lc;
    }

    public long getFileSize() {
        return channel;
    }

    public int getFileType() {
        return versionCode;
    }

    public String getChannel() {
        return key;
    }
}
