/*
 * vCard record set whose checksum covers field 1 plus the value of each item. For PHOTO items, the
 * item's binary data decoded as UTF-8 takes the place of field 2.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

abstract class VCardData extends BaseDataSet {
    @Override
    public DataType getType() {
        return DataType.VCARD;
    }

    @Override
    public int getChecksum() {
        CRC32 crc32 = new CRC32();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            int i = 0;
            while (i < this.items.size()) {
                DataItem dataItem = (DataItem) this.items.get(i);
                if (dataItem != null) {
                    // A PHOTO item with no data adds nothing, not even its field 1.
                    if (dataItem.get(0).equals("PHOTO")) {
                        byte[] tmp = dataItem.getData();
                        if (tmp != null) {
                            // The bytes are decoded as UTF-8, so invalid sequences become
                            // replacement characters before being encoded again.
                            stringBuilder.append(dataItem.get(1)).append(new String(tmp, "UTF-8"));
                        }
                    } else {
                        stringBuilder.append(dataItem.get(1)).append(dataItem.get(2));
                    }
                }
                i++;
            }
            crc32.update(stringBuilder.toString().getBytes("UTF-8"));
            // Unlike the sibling sets, the int cast happens here, so a CRC above Integer.MAX_VALUE
            // returns as a negative int.
            return (int) crc32.getValue();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
