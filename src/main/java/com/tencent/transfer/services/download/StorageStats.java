/*
 * Fills a StorageInfo with available and total bytes of external storage or the data partition
 * through StatFs.
 */
package com.tencent.transfer.services.download;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;

import java.io.File;

public final class StorageStats {

    private static String PREFIX = "tms_";
    private static String ITELEPHONY_KEY = "[com.android.internal.telephony.ITelephony]";
    private static String ITELEPHONY_REGISTRY_KEY = "[com.android.internal.telephony.ITelephonyRegistry]";

    private static Boolean cachedRooted = null;

    public static void fillSdcardStats(StorageInfo info) {
        if (FileUtil.isSdCardMounted()) {
            fillStats(Environment.getExternalStorageDirectory(), info);
        } else {
            // Without mounted external storage both counts are zero, so any positive required size
            // exceeds them.
            info.availableBytes = 0;
            info.totalBytes = 0;
        }
    }

    public static void fillDataStats(StorageInfo info) {
        fillStats(Environment.getDataDirectory(), info);
    }

    public static void fillStats(File file, StorageInfo info) {
        StatFs stats = new StatFs(file.getPath());
        long blockSize = stats.getBlockSize();
        // Block counts are multiplied by a long block size, so the product is computed in long:
        // 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes without int overflow.
        info.availableBytes = stats.getAvailableBlocks() * blockSize;
        info.totalBytes = stats.getBlockCount() * blockSize;
    }

}
