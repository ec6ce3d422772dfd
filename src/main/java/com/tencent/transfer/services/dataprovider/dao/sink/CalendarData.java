/*
 * Calendar record set whose checksum is a CRC32 over the UTF-8 bytes of its items' value fields
 * (index 2), joined in order.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CalendarData extends BaseDataSet {
    @Override
    public DataType getType() {
        return DataType.VCALENDAR;
    }

    @Override
    public int getChecksum() {
        // Truncates the unsigned CRC to int, so large values become negative.
        return (int) computeChecksum(FilterType.FILTER_ALL);
    }

    /**
     * filterType is ignored, and an empty set checksums the empty string.
     */
    public long computeChecksum(FilterType filterType) {
        CRC32 crc32 = new CRC32();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < this.items.size(); i++) {
            DataItem dataItem = (DataItem) this.items.get(i);
            if (dataItem != null) {
                // Null items are skipped, and values are joined without separators.
                stringBuilder.append(dataItem.get(2));
            }
        }
        try {
            crc32.update(stringBuilder.toString().getBytes("UTF-8"));
            return crc32.getValue();
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }
}
