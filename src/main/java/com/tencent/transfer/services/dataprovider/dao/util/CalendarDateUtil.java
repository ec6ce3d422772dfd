package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date values of the records in vCalendar UTC form, e.g. 20240102T030405Z, and the per-item
 * result codes of DAO writes.
 */
public class CalendarDateUtil {

    private static SimpleDateFormat newFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Milliseconds since the epoch to yyyyMMdd'T'HHmmss'Z' (UTC). */
    public static String format(long millis) {
        return newFormat().format(millis);
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    /** The reverse of format; 0 for a null or unreadable value. */
    public static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return newFormat().parse(value.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDate(String value) {
        return parse(value);
    }

    public static long parseTime(String value) {
        return parse(value);
    }

    /** The per-item code for a DAO result. */
    public static int toCode(DaoResultCode result) {
        if (result == DaoResultCode.ACTION_SUCCEED) {
            return ErrorCode.TCC_ERR_NONE.getCode();
        }
        if (result == DaoResultCode.ENTITY_NOT_FOUND) {
            return ErrorCode.TCC_ERR_DATA_INVALID.getCode();
        }
        return ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode();
    }

    public static int executeDelete(DaoResultCode result) {
        return toCode(result);
    }
}
