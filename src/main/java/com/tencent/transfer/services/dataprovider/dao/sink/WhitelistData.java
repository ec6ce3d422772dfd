/*
 * Whitelist record set whose checksum is a CRC32 over the UTF-8 bytes of every non-null item's
 * value field (index 2), joined in list order.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import com.tencent.wscl.common.PLog;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class WhitelistData extends BaseDataSet {
    @Override
    public DataType getType() {
        return DataType.VWBLIST;
    }

    @Override
    public int getChecksum() {
        // Narrowing the long CRC to int keeps its low 32 bits, so results can be negative.
        return (int) computeChecksum(FilterType.FILTER_ALL);
    }

    public long computeChecksum(FilterType filterType) {
        int i = 0;
        CRC32 crc32 = new CRC32();
        StringBuilder stringBuilder = new StringBuilder();
        while (i < this.items.size()) {
            DataItem dataItem = (DataItem) this.items.get(i);
            if (dataItem != null) {
                // No separator is added, so "ab","c" and "a","bc" checksum alike.
                stringBuilder.append(dataItem.get(2));
            }
            i++;
        }
        try {
            crc32.update(stringBuilder.toString().getBytes("UTF-8"));
            return crc32.getValue();
        } catch (UnsupportedEncodingException e) {
            // Logs under the tag "BWContact" and reports 0 in place of a CRC.
            PLog.error("BWContact", "getCheckSum(), " + e.toString());
            return 0;
        }
    }
}
