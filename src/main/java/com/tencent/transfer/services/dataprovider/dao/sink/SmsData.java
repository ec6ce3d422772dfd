/*
 * SMS record set whose checksum is a CRC32 over the UTF-8 bytes of every non-null item's value
 * field (index 2), joined in list order.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class SmsData extends BaseDataSet {
    @Override
    public DataType getType() {
        return DataType.VMESSAGE;
    }

    @Override
    public int getChecksum() {
        // The int cast keeps the low 32 bits of the CRC, so results may be negative.
        return (int) computeChecksum(FilterType.FILTER_ALL);
    }

    /**
     * filterType is not read, and an empty set checksums the empty string.
     */
    public long computeChecksum(FilterType filterType) {
        CRC32 crc32 = new CRC32();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < this.items.size(); i++) {
            DataItem dataItem = (DataItem) this.items.get(i);
            if (dataItem != null) {
                // Values are joined with no separator, so only the combined text matters.
                stringBuilder.append(dataItem.get(2));
            }
        }
        try {
            crc32.update(stringBuilder.toString().getBytes("UTF-8"));
            return crc32.getValue();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
