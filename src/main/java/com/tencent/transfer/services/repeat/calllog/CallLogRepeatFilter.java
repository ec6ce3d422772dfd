/*
 * Splits incoming call log records into duplicates and new ones by their STARTTIME field value. On
 * the first call keySet is filled from the DAO's queryAllEntities strings and then kept, so later
 * calls also see start times accepted before. A null DAO or an empty save list returns null.
 */
package com.tencent.transfer.services.repeat.calllog;

import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.transfer.services.repeat.RepeatFilter;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CallLogRepeatFilter implements RepeatFilter {

	/**
	 * Holds start-time strings; two calls with the same start time are treated as one record,
	 * whatever their other fields.
	 */
	private Set keySet = null;

	@Override
	public List filterRepeat(DataDao dataDaoBase, List finalSaveList,
			List finalUpdateList) {
		if (dataDaoBase == null || finalSaveList == null
				|| finalSaveList.size() == 0)
			return null;
		SYSCallLogDao appDao = (SYSCallLogDao) dataDaoBase;
		if (keySet == null) {
			keySet = new HashSet();
			// Entries must be in the same string form that getFieldValue returns for STARTTIME, or they
			// never match.
			List keyFieldsMd5List = appDao.queryAllEntities();
			if (keyFieldsMd5List != null && keyFieldsMd5List.size() > 0) {
				for (Iterator iterator = keyFieldsMd5List.iterator(); iterator
						.hasNext();) {
					String fields = (String) iterator.next();
					keySet.add(fields);
				}
			}
		}
		// Every non-duplicate goes to finalUpdateList, so the caller's list grows by the number of
		// new start times.
		List<DataSet> repeatList = new ArrayList<DataSet>();
		if (keySet == null || keySet.size() == 0) {
			for (Iterator it = finalSaveList.iterator(); it.hasNext();) {
				DataSet curData = (DataSet) it.next();
				if (isDuplicate(keySet, curData)) {
					repeatList.add(curData);
				} else {
					finalUpdateList.add(curData);
				}
			}
		} else {
			for (Iterator iterator = finalSaveList.iterator(); iterator
					.hasNext();) {
				DataSet curData = (DataSet) iterator.next();
				if (isDuplicate(keySet, curData)) {
					repeatList.add(curData);
				} else {
					finalUpdateList.add(curData);
				}
			}
			PLog.info("CallLogRepeatHelp", "removeRepeat() repeatList size = "
					+ repeatList.size() + " addList size = "
					+ finalUpdateList.size());
		}
		return repeatList;
	}

	private boolean isDuplicate(Set keySet, DataSet dataSet) {
		boolean isEqual = false;
		String fieldsStr = VCardUtils.getFieldValue(dataSet,
				"STARTTIME");
		// Example: with existing start times {A}, a batch of A, B, B gives one new record B and
		// two duplicates.
		if (!keySet.add(fieldsStr)) {// Already exist
			isEqual = true;
		}
		return isEqual;
	}

}
