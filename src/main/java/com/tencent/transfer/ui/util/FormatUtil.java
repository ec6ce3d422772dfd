/*
 * Turns raw counts into display values: byte sizes into whole KB or MB or a one-decimal unit
 * string, item counts into page numbers, seconds into a single-unit localized duration, and epoch
 * milliseconds into a date string. All methods are static and keep no state; formatDuration needs
 * a Context for its unit strings.
 */
package com.tencent.transfer.ui.util;

import android.content.Context;

import com.shouji.xziliaogiwtewtewtopt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本格式转换类
 * 
 */
public class FormatUtil
{

    /**
     * 将Byte大小的毫数转化为MegaByte的值
     */
    public static long toMegabytes(long sizeInBytes)
    {
        // Integer division truncates: 1,572,864 bytes (1.5 MB) gives 1.
        return sizeInBytes / 1024 / 1024;
    }

    /**
     * 将Byte大小的毫数转化为KiloByte的值
     */
    public static long toKilobytes(long sizeInBytes)
    {
        return sizeInBytes / 1024;
    }

    /**
     * 将条数转化为页数
     * 
     * @param count 总数
     * @return 页数
     */
    public static int toPageNumber(int count)
    {
        // Pages of 200: 0 gives 1, 199 gives 1, 200 gives 2.
        return count / 200 + 1;
    }

    /**
     * Returns its argument unchanged.
     */
    public static int toSeconds(int count)
    {
        return count;
    }

    public static String formatDuration(Context ctx ,int seconds)
    {
        String string = "";
        // Only the largest whole unit is shown and the remainder is dropped: 3,700 gives 1 hour,
        // 125 gives 2 minutes, 0 gives 0 seconds.
        if ((seconds / 3600) > 0)
        {
            // %d hour
            string = (seconds / 3600) + DialogUtil.getStringOrEmpty(ctx, R.string.pack_hour);
        }
        else if ((seconds / 60) > 0)
        {
            // %d minute
            string = (seconds / 60) + DialogUtil.getStringOrEmpty(ctx, R.string.pack_minute);
        }
        else
        {
            // %d second
            string = (seconds / 1) + DialogUtil.getStringOrEmpty(ctx, R.string.pack_second);
        }
        return string;
    }

    public final static String formatSize(long size)
    {
        // Picks the largest binary unit whose whole part is non-zero. The one decimal comes from
        // shifting size*10 and dividing by 10. The shift floors, so 2,047 bytes gives 20470>>10 =
        // 19, printed "1.9KB", and 1,536 bytes gives "1.5KB".
        if (Math.round(size >> 30) > 0)
        {
            return String.valueOf(((float) Math.round(size * 10 >> 30)) / 10) + "GB";
        }
        else if (Math.round(size >> 20) > 0)
        {
            return String.valueOf(((float) Math.round(size * 10 >> 20)) / 10) + "MB";
        }
        else if (Math.round(size >> 10) > 0)
        {
            return String.valueOf(((float) Math.round(size * 10 >> 10)) / 10) + "KB";
        }
        else
        {
            return String.valueOf(size) + "B";
        }
    }

    /**
     * format date as yyyy-MM-dd
     */
    public static String formatDate(long l)
    {
        // Uses the default locale and time zone; l is milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(l);
        return format.format(date);
    }

}
