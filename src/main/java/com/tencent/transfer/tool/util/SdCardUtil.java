/*
 * Reports free space on the external storage volume, in bytes or whole mebibytes, and returns 0
 * when that volume is not mounted.
 */
package com.tencent.transfer.tool.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 获取Sdcard上可用空间
 */
public class SdCardUtil {

    public static long getAvailableExternalMegabytes() {
        // Integer division by 1048576 (1024 * 1024) rounds down, e.g. 1572864 bytes gives 1.
        return getAvailableExternalBytes() / 1048576L;
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableExternalBytes() {
        long longAvailable = 0;
        if (isExternalStorageMounted()) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(sdcard.getPath());
            long blockSize = statfs.getBlockSize();//单位是Bytes
            long availableBlocks = statfs.getAvailableBlocks();
            // Free space is block size times the blocks available to apps, computed in long so
            // large volumes do not overflow int.
            longAvailable = blockSize * availableBlocks;
        }
        return longAvailable;
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
