/*
 * Sorts transferred messages into kept and repeated lists by comparing them with stored messages.
 * A cached index from the SMS dao maps keys to send date strings. matchesSentDate collects the
 * keys of stored messages with the same SENDDATE as each message, and those stored messages are
 * then loaded and compared by checksum. Kept messages are returned, and the rest are appended to
 * the caller's repeatedItems list.
 */
package com.tencent.transfer.services.dedupe.sms;

import com.tencent.transfer.services.repeat.RepeatFilter;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDao;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsDeduplicator implements RepeatFilter {

    /**
     * Cached on the first filterRepeat call and reused by later calls on this instance.
     */
    private Map existingIndex;

    @Override
    public List filterRepeat(DataDao dataDao, List transferredItems, List repeatedItems) {
        // Returns null for a null or empty input.
        List validList = null;
        if (null != transferredItems && transferredItems.size() != 0) {
            if (existingIndex == null) {
                existingIndex = ((SYSSmsDao) dataDao).getDateIndex();
            }
            // A null index from the dao becomes an empty map, so every message then goes to
            // repeatedItems.
            if (existingIndex == null) {
                existingIndex = new HashMap();
            }
            List existingIndexesList = new ArrayList();
            validList = new ArrayList();
            for (DataSet ds : (List<DataSet>) transferredItems) {
                if (matchesSentDate(existingIndex, ds, existingIndexesList)) {
                    validList.add(ds);
                } else {
                    // no stored message with this send date
                    repeatedItems.add(ds);
                }
            }
            if (existingIndexesList.size() != 0) {
                List e = ((SYSSmsDao) dataDao).getEntities(existingIndexesList);
                int c = e == null ? 0 : e.size();
                Map dbMap = new HashMap();//checksum as key and the record from db as value
                Map importMap = new HashMap();//checksum as key and the imported record as value
                for (int i = 0; i < c; ++i) {
                    DataSet ds = (DataSet) e.get(i);
                    Integer name = ds.getChecksum();
                    dbMap.put(name, ds);
                }
                for (int i = 0; i < validList.size(); ++i) {
                    DataSet unionResult = (DataSet) validList.get(i);
                    // Keyed by checksum, so when two kept messages share a checksum only the later
                    // one is in importMap and can be moved below.
                    importMap.put(unionResult.getChecksum(), unionResult);
                }

                Set<Map.Entry<String, DataSet>> entrySet = importMap.entrySet();
                for (Map.Entry<String, DataSet> entrySet1 : entrySet) {
                    // same send date but no stored message with this checksum
                    if (!dbMap.containsKey(entrySet1.getKey())) {
                        validList.remove(entrySet1.getValue());
                        repeatedItems.add(entrySet1.getValue());
                    }
                }
            }
        }
        return validList;
    }

    private boolean matchesSentDate(Map dateIndex, DataSet record, List matchedIndexes) {
        String sentDate = VCardUtils.getFieldValue(record, "SENDDATE");
        // containsValue rejects dates with no stored match. Otherwise the full scan gathers every
        // key whose value equals the date, each at most once. Values are cast to String, so the
        // index must hold strings.
        if (dateIndex.containsValue(sentDate)) {
            Set<Map.Entry> set = dateIndex.entrySet();
            boolean found = false;
            for (Map.Entry entry : set) {
                if (((String) entry.getValue()).equals(sentDate)) {
                    found = true;
                    if (!matchedIndexes.contains(entry.getKey())) {
                        matchedIndexes.add(entry.getKey());
                    }
                }
            }
            return found;
        } else {
            return false;
        }
    }

}
