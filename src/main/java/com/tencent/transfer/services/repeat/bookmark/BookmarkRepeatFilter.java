/*
 * Splits incoming bookmark records into duplicates and new ones by URL. The first call loads
 * existing bookmark URLs from the DAO into urlSet, which then persists across calls, so every URL
 * accepted later also counts as seen. Each input item ends up either in the returned list or
 * appended to finalUpdateList.
 */
package com.tencent.transfer.services.repeat.bookmark;

import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.transfer.services.repeat.RepeatFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BookmarkRepeatFilter implements RepeatFilter {
	/**
	 * Null until the first call with items to save; afterwards holds existing and already accepted
	 * URLs.
	 */
	private Set urlSet = null;

	@Override
	public List filterRepeat(DataDao dataDaoBase, List finalSaveList,
			List finalUpdateList) {
		// Returns null, not an empty list, when there is nothing to save, and leaves the update
		// list untouched.
		if (finalSaveList == null || finalSaveList.size() == 0)
			return null;
		if (urlSet == null) {
			urlSet = new HashSet();
			SYSBookmarkDao dao = (SYSBookmarkDao) dataDaoBase;
			List existUrls = dao.loadBookmarks();
			if (existUrls != null && existUrls.size() > 0) {
				for (Iterator iterator = existUrls.iterator(); iterator
						.hasNext();) {
					String url = (String) iterator.next();
					if (url != null) {
						urlSet.add(url);
					}
				}
			}
		}
		List repeatDataList = new ArrayList();
		if (urlSet == null || urlSet.size() == 0) {
			for (Iterator iterator = finalSaveList.iterator(); iterator
					.hasNext();) {
				DataSet dataSet = (DataSet) iterator.next();
				if (isDuplicate(urlSet, dataSet)) {
					repeatDataList.add(dataSet);
				} else {
					finalUpdateList.add(dataSet);
				}
			}
		} else {
			for (Iterator iterator = finalSaveList.iterator(); iterator
					.hasNext();) {
				DataSet dataSet = (DataSet) iterator.next();
				if (isDuplicate(urlSet, dataSet)) {
					repeatDataList.add(dataSet);
				} else {
					finalUpdateList.add(dataSet);
				}
			}
		}
		return repeatDataList;
	}

	private boolean isDuplicate(Set set, DataSet dataSet) {
		// set.add returns false when the URL is already present, so a second record with the same
		// URL in one batch is a duplicate. If getFieldValue returns null, HashSet stores that too,
		// so a later null URL also counts as a duplicate.
		boolean isDup = !set.add(VCardUtils.getFieldValue(dataSet,
				"URL"));
		return isDup;
	}

}
