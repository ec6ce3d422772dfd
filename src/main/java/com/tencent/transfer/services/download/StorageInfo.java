/*
 * Byte counts of free and total space for one file system, filled by StorageStats.
 */
package com.tencent.transfer.services.download;

public class StorageInfo {

    public long availableBytes;
    public long totalBytes;

}
