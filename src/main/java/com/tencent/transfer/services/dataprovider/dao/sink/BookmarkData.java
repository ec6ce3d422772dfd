/*
 * Bookmark record set whose checksum is a CRC32 over the value fields (index 2) of its items,
 * joined and encoded as UTF-8.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.CRC32;

public class BookmarkData extends BaseDataSet {
    public BookmarkData() {
        // Re-sets the same defaults that the field initializers of BaseDataSet already give.
        this.position = Integer.valueOf(0);
        this.items = new ArrayList();
        this.name = new String();
    }

    @Override
    public DataType getType() {
        return DataType.VBOOKMARK;
    }

    @Override
    public int getChecksum() {
        // The unsigned 32-bit CRC is cast from long to int, so values above Integer.MAX_VALUE come
        // out negative.
        return (int) computeChecksum(FilterType.FILTER_ALL);
    }

    public long computeChecksum(FilterType filterType) {
        // A null list yields 0; filterType is never consulted.
        if (this.items == null) {
            return 0;
        }
        CRC32 crc32 = new CRC32();
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < this.items.size()) {
            DataItem dataItem = (DataItem) this.items.get(i);
            if (dataItem != null) {
                // Values are joined with no separator, so items "ab","c" and "a","bc" give the
                // same checksum.
                stringBuilder.append(dataItem.get(2));
            }
            i++;
        }
        try {
            crc32.update(stringBuilder.toString().getBytes("UTF-8"));
            return crc32.getValue();
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch returns 0 only in
            // theory.
            e.printStackTrace();
            return 0;
        }
    }
}
