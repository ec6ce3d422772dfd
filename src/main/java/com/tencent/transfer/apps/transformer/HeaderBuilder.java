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

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getLc() {
        return lc;
    }

    public long getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getKey() {
        return key;
    }
}
