/*
 * Converts between collections of DataType values and an integer protocol mask in which each known
 * type owns one power of two from 1 to 16384. The two queue-to-mask methods read types, either
 * directly or from DataProviderBinding items, map each one through transferTypeToProtocolType and
 * add the results. protocolTypeToTransferTypes walks the mask's bits upward and maps each set bit
 * back through protocolTypeToTransferType. Because encoding sums instead of ORing, the round trip
 * matches only when each type appears once.
 */
package com.tencent.transfer.services.transfer.consumer;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.wscl.common.PLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class SyncTypeConvert {

    /**
     * Null items are skipped and unmapped types add 0; for example, bindings for contacts and SMS
     * give 1 + 8 = 9, and an empty queue yields 0.
     */
    public static int transferTaskQueueToProtocolType(Queue queue) {
        int syncType = 0;
        int typeValue = 0;
        Iterator iter = queue.iterator();
        while (iter.hasNext()) {
            DataProviderBinding taskItem = (DataProviderBinding) iter.next();
            if (taskItem != null) {
                typeValue = transferTypeToProtocolType(taskItem.getDataType());
                // Values are added, so a duplicate type carries into the next bit: two contact
                // items give 2, the contact-group bit.
                syncType += typeValue;
            }
        }
        PLog.info("SyncTypeConvert", "transferTask2ProtocolType() syncType = " + syncType);
        return syncType;
    }

    /**
     * Same summing as above over bare DataType values; a queue of DATATYPE_CALLLOG and
     * DATATYPE_CALENDAR gives 16 + 64 = 80.
     */
    public static int transferTypeQueueToProtocolType(Queue dataType) {
        int syncType = 0;
        int typeValue = 0;
        Iterator iter = dataType.iterator();

        while (iter.hasNext()) {
            DataType type = (DataType) iter.next();
            if (type != null) {
                typeValue = transferTypeToProtocolType(type);
                syncType += typeValue;
            }
        }

        PLog.info("SyncTypeConvert", "transferType2ProtocolType() syncType = " + syncType);
        return syncType;
    }

    /**
     * Each listed type gets a distinct single bit, and anything else, such as DATATYPE_NONE, maps
     * to 0 and so contributes nothing.
     */
    private static int transferTypeToProtocolType(DataType type) {
        int ret = 0;
        switch (type) {
            case DATATYPE_CONTACT:
                ret = 1;
                break;

            case DATATYPE_CONTACT_GROUP:
                ret = 2;
                break;

            case DATATYPE_CONTACT_PHOTO:
                ret = 4;
                break;

            case DATATYPE_SMS:
                ret = 8;
                break;

            case DATATYPE_CALLLOG:
                ret = 16;
                break;

            case DATATYPE_BOOKMARK:
                ret = 32;
                break;

            case DATATYPE_CALENDAR:
                ret = 64;
                break;

            case DATATYPE_PHOTO_LIST:
                ret = 128;
                break;

            case DATATYPE_PHOTO:
                ret = 256;
                break;

            case DATATYPE_VIDEO_LIST:
                ret = 512;
                break;

            case DATATYPE_VIDEO:
                ret = 1024;
                break;

            case DATATYPE_MUSIC_LIST:
                ret = 2048;
                break;

            case DATATYPE_MUSIC:
                ret = 4096;
                break;

            case DATATYPE_SOFTWARE_LIST:
                ret = 8192;
                break;

            case DATATYPE_SOFTWARE:
                ret = 16384;
                break;

            default:
                ret = 0;
                break;
        }
        return ret;
    }

    /**
     * Returns null, not an empty queue, when the mask is 0, so callers must check for that.
     */
    public static Queue protocolTypeToTransferTypes(int protocolType) {
        PLog.info("SyncTypeConvert", "protocolType2TransferType() syncType = " + protocolType);
        Queue queue = null;
        if (protocolType != 0) {
            queue = new LinkedList<DataType>();
            int type = 1;

            // 按位拆分协议类型，直到所有置位都被处理
            while (true) {
                // Tracing 9: bit 1 is set, so contact is added and the mask drops to 8; bits 2 and
                // 4 are clear; bit 8 adds SMS and the mask reaches 0, ending the loop.
                if ((protocolType & type) > 0) {
                    queue.add(protocolTypeToTransferType(type));
                    // Clearing each handled bit is what lets the loop stop right after the highest
                    // set bit of a positive mask.
                    protocolType -= type;
                }
                if (protocolType == 0) {
                    break;
                }

                type = type << 1;
            }
        }

        return queue;
    }

    /**
     * Accepts only a single power of two; any other value, including bits above 16384 such as
     * 32768, becomes DATATYPE_NONE, which the decoding loop still adds to the queue.
     */
    private static DataType protocolTypeToTransferType(int protocolType) {
        DataType dataType;
        switch (protocolType) {
            case 1:
                dataType = DataType.DATATYPE_CONTACT;
                break;

            case 2:
                dataType = DataType.DATATYPE_CONTACT_GROUP;
                break;

            case 4:
                dataType = DataType.DATATYPE_CONTACT_PHOTO;
                break;

            case 8:
                dataType = DataType.DATATYPE_SMS;
                break;

            case 16:
                dataType = DataType.DATATYPE_CALLLOG;
                break;

            case 32:
                dataType = DataType.DATATYPE_BOOKMARK;
                break;

            case 64:
                dataType = DataType.DATATYPE_CALENDAR;
                break;

            case 128:
                dataType = DataType.DATATYPE_PHOTO_LIST;
                break;

            case 256:
                dataType = DataType.DATATYPE_PHOTO;
                break;

            case 512:
                dataType = DataType.DATATYPE_VIDEO_LIST;
                break;

            case 1024:
                dataType = DataType.DATATYPE_VIDEO;
                break;

            case 2048:
                dataType = DataType.DATATYPE_MUSIC_LIST;
                break;

            case 4096:
                dataType = DataType.DATATYPE_MUSIC;
                break;

            case 8192:
                dataType = DataType.DATATYPE_SOFTWARE_LIST;
                break;

            case 16384:
                dataType = DataType.DATATYPE_SOFTWARE;
                break;

            default:
                dataType = DataType.DATATYPE_NONE;
                break;
        }
        return dataType;
    }
}
