/*
 * Records the state of one app transfer: a result code, a completion flag, app and package names,
 * a label, a change type and a retry count, read and written through accessors.
 */
package com.tencent.transfer.services.dataprovider.entity;

/**
 * Plain holder with no validation: resultCode, changeType and retryCount are stored exactly as
 * given, and every field starts at Java's default of 0, false or null.
 */
public class TransferItem {
    private int resultCode;
    private boolean completed;
    private String appName;
    private String packageName;
    private String label;
    /**
     * An int rather than the ChangeType enum, so nothing limits it to that enum's codes 0 to 2.
     */
    private int changeType;
    private int retryCount;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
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

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int value) {
        changeType = value;
    }

    /**
     * Only setRetryCount changes this value. Nothing here increments it, so callers keep the count
     * themselves.
     */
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
