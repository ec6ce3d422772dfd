/*
 * Writes a one-line summary of a protocol packet to logcat and the file log. logPacket does
 * nothing unless some log output is switched on and ReleaseConfig.packageLogEnabled is set.
 * Two-byte packets are handled as heartbeats. Any other packet has its first byte dropped and the
 * rest parsed by PackageUtil.parsePackage, and the resulting ConfigBlob's command, data type and
 * sequence number are printed. getCmdName and getDataTypeName turn those numeric fields into
 * readable names for the log line.
 */
package com.tencent.transfer.tool;

import app.protocol.ConfigBlob;
import com.tencent.transfer.services.protocolsrv.PackageUtil;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

public class PacketLogger {

    public static void logPacket(String attach, final byte[] mPackage) {
        // Returns at once when logcat, the log file switch and FileLogger are all off, so the
        // packet is never copied or parsed in that case.
        if (!(PLog.getLogcatSwitch() || PLog.getLogFileSwitch() || FileLogger.isEnabled())) {
            return;
        }

        if (ReleaseConfig.packageLogEnabled) {
            if (mPackage == null) {
                return;
            }

            // heart beat
            if (mPackage.length == 2) {
                // A packet of exactly two bytes is never parsed: 0,0 is logged as a heartbeat
                // request and 1,1 as a heartbeat response.
                if (mPackage[0] == 0 && mPackage[1] == 0) {
                    PLog.info("PackageLog", attach + " data heartbeat req");
                    FileLogger.log("PackageLog", attach + " data heartbeat req");
                    return;
                }

                if (mPackage[0] == 1 && mPackage[1] == 1) {
                    PLog.info("PackageLog", attach + " data heartbeat resp");
                    FileLogger.log("PackageLog", attach + " data heartbeat resp");
                    return;
                }
                // Any other two-byte packet is dropped without a log line.
                return;
            }

            // The first byte is not passed to PackageUtil; for a 5-byte packet, bytes 1 to 4 are
            // copied into a 4-byte array and the logged data size is 4.
            byte[] realPackage = new byte[mPackage.length -1];
            System.arraycopy(mPackage, 1, realPackage, 0, mPackage.length - 1);
            ConfigBlob configBlob = PackageUtil.parsePackage(realPackage);

            // When parsePackage yields null there are no fields to print, so only the full length,
            // counting the dropped first byte, is logged.
            if (configBlob == null) {
                PLog.debug("PackageLog", "Package is null. data len = " + mPackage.length);
                FileLogger.log("PackageLog", "Package is null. data len = " + mPackage.length);
                return;
            }

            // Fields are read under the blob's own names: depth is the command, weight the data
            // type and width the sequence number. The same text goes to both PLog and FileLogger.
            PLog.info("PackageLog", attach + " cmd = " + getCmdName(configBlob.config.depth)
                    + " dataType = " + getDataTypeName(configBlob.config.weight)
                    + " seqNo = " + configBlob.config.width
                    + " data size = " + realPackage.length);
            FileLogger.log("PackageLog", attach + " cmd = " + getCmdName(configBlob.config.depth)
                    + " dataType = " + getDataTypeName(configBlob.config.weight)
                    + " seqNo = " + configBlob.config.width
                    + " data size = " + realPackage.length);
        }
    }

    /**
     * Codes 1 to 15 carry the _CS_ prefix and codes from 1001 up carry _SC_; an unknown code such
     * as 16 logs as "error".
     */
    private static String getCmdName(int cmd) {
        switch (cmd) {
            case 1001: return "_SC_SyncInit";
            case 1002: return "_SC_ReConnect";
            case 2001: return "_SC_ServerAbnormal";
            case 1003: return "_SC_SyncEnd";
            case 1004: return "_SC_StreamData";
            case 1005: return "_SC_GetResetRet";
            case 1007: return "_SC_ResetStream";
            case 1006: return "_SC_GetStuffRet";
            case 1012: return "_SC_StreamDataList";
            case 1011: return "_SC_ContactDataEnd";
            case 1013: return "_SC_SyncCancel";
            case 1014: return "_SC_SyncAbnormal";
            case 1008: return "_SC_GetReset";
            case 1009: return "_SC_GetStuff";
            case 1: return "_CS_SyncInit";
            case 2: return "_CS_ReConnect";
            case 13: return "_CS_SyncCancel";
            case 14: return "_CS_SyncAbnormal";
            case 3: return "_CS_SyncEnd";
            case 15: return "_CS_SyncEndConfirm";
            case 4: return "_CS_StreamData";
            case 12: return "_CS_StreamDataList";
            case 10: return "_CS_StreamDataEnd";
            case 11: return "_CS_StreamDataEndRet";
            case 5: return "_CS_GetReset";
            case 6: return "_CS_GetStuff";
            case 8: return "_CS_GetResetRet";
            case 9: return "_CS_GetStuffRet";
            case 7: return "_CS_ResetStream";
            default: return "error";
        }
    }

    /**
     * Codes 1 to 15 name a data kind and the same code plus 1000 names its _OPERATE_RET form, for
     * example 4 is _DATA_SMS and 1004 is _DATA_SMS_OPERATE_RET; unknown codes log as the text
     * "null".
     */
    private static String getDataTypeName(int dataType) {
        switch (dataType) {
            case 1: return "_DATA_CONTACT";
            case 2: return "_DATA_GROUP";
            case 3: return "_DATA_CALENDAR";
            case 4: return "_DATA_SMS";
            case 5: return "_DATA_BOOKMARK";
            case 7: return "_DATA_TRANS_STREAM_HEAD";
            case 8: return "_DATA_PICTURE_STREAM";
            case 9: return "_DATA_VIDEO_STREAM";
            case 10: return "_DATA_AUDIO_STREAM";
            case 11: return "_DATA_SOFTWARE_STREAM";
            case 1001: return "_DATA_CONTACT_OPERATE_RET";
            case 1002: return "_DATA_GROUP_OPERATE_RET";
            case 1003: return "_DATA_CALENDAR_OPERATE_RET";
            case 1004: return "_DATA_SMS_OPERATE_RET";
            case 1005: return "_DATA_BOOKMARK_OPERATE_RET";
            case 1007: return "_DATA_HEAD_OPERATE_RET";
            case 1008: return "_DATA_PICTURE_OPERATE_RET";
            case 1009: return "_DATA_VIDEO_OPERATE_RET";
            case 1010: return "_DATA_AUDIO_OPERATE_RET";
            case 1011: return "_DATA_SOFTWARE_OPERATE_RET";
            case 6: return "_DATA_CALLLOG";
            case 12: return "_DATA_PICTURE_LIST";
            case 13: return "_DATA_VIDEO_LIST";
            case 14: return "_DATA_AUDIO_LIST";
            case 15: return "_DATA_SOFTWARE_LIST";
            case 1012: return "_DATA_PICTURE_LIST_OPERATE_RET";
            case 1013: return "_DATA_VIDEO_LIST_OPERATE_RET";
            case 1014: return "_DATA_AUDIO_LIST_OPERATE_RET";
            case 1015: return "_DATA_SOFTWARE_LIST_OPERATE_RET";
            case 1006: return "_DATA_CALLLOG_OPERATE_RET";
            default: return "null";
        }
    }
}
