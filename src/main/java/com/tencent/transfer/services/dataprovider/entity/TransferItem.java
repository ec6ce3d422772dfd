package com.tencent.transfer.services.dataprovider.entity;

/**
 * Plain holder with no validation: progress, speedLimit and retryCount are stored exactly as
 * given, and every field starts at Java's default of 0, false or null.
 */
public class TransferItem {
    private int progress;
    private boolean completed;
    private String appName;
    private String packageName;
    private String label;
    private int speedLimit;
    private int retryCount;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(int value) {
        speedLimit = value;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int value) {
        retryCount = value;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean value) {
        completed = value;
    }
}
