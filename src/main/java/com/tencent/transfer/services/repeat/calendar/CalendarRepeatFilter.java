/*
 * Splits incoming calendar events into duplicates and new ones by comparing the DAO's encoded form
 * of each event with the encodings of existing events. keySet is filled from queryAll on the first
 * call and kept afterwards, so events accepted in earlier calls or earlier in the same batch count
 * as duplicates. A null DAO, an empty save list or a null update list yields null.
 */
package com.tencent.transfer.services.repeat.calendar;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.calendar.SYSCalendarNewDao;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.repeat.RepeatFilter;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CalendarRepeatFilter implements RepeatFilter {


	/**
	 * Shared by every call on this instance; entries must match the strings encodeEvent returns to
	 * be recognised.
	 */
	private Set keySet = null;

	@Override
	public List filterRepeat(DataDao dataDaoBase, List finalSaveList,
			List finalUpdateList) {
		if (dataDaoBase == null || finalSaveList == null || finalSaveList.size() <= 0
				|| finalUpdateList == null)
			return null;
		SYSCalendarNewDao appDao = (SYSCalendarNewDao) dataDaoBase;
		if (keySet == null) {
			keySet = new HashSet();
			List keyFieldsMd5List = appDao.queryAll();
			if (keyFieldsMd5List != null && keyFieldsMd5List.size() > 0) {
				PLog.verbose("CalendarRepeatHelp", "removeRepeat keyFieldsMd5List size:"
						+ keyFieldsMd5List.size());
				Iterator e = keyFieldsMd5List.iterator();
				while (e.hasNext()) {
					String keyFieldsStr = (String) e.next();
					keySet.add(keyFieldsStr);
				}
			}
		}
		PLog.verbose(
				"CalendarRepeatHelp",
				"removeRepeat mCalendarKeyfieldsMd5Set size:" + keySet.size());
		PLog.verbose("CalendarRepeatHelp", "sourceList.size=" + finalSaveList.size());
		PLog.info("CalendarRepeatHelp", "addList.size()=" + finalUpdateList.size());
		List<DataSet> repeatList = new ArrayList<DataSet>();
		if (keySet == null || keySet.size() == 0) {
			for (Iterator it = finalSaveList.iterator(); it.hasNext();) {
				DataSet curData = (DataSet) it.next();
				if (isDuplicate(keySet, curData, appDao)) {
					repeatList.add(curData);
				} else {
					finalUpdateList.add(curData);
				}
			}
		} else {
			for (Iterator iterator = finalSaveList.iterator(); iterator.hasNext();) {
				DataSet curData = (DataSet) iterator.next();
				// In this branch a null record is skipped entirely and lands in neither list.
				if (curData != null) {
					if (isDuplicate(keySet, curData, appDao)) {
						repeatList.add(curData);
					} else {
						finalUpdateList.add(curData);
					}
				}
			}
			PLog.info("CalendarRepeatHelp", "removeRepeat() repeatList size = "
					+ repeatList.size() + " addList size = "
					+ finalUpdateList.size());

		}
		return repeatList;
	}

	/**
	 * 通过对应的属性键值去判断这个记录是否为重复的
	 */
	private boolean isDuplicate(Set keySet, DataSet dataSet, SYSCalendarNewDao dao) {
		boolean isEqual = false;
		// Adding also records the key, so two copies of one event in a batch give one new item and
		// one duplicate.
		String fieldsStr = dao.encodeEvent(dataSet);
		if (!keySet.add(fieldsStr)) {// Already exist
			isEqual = true;
		}
		PLog.verbose("CalendarRepeatHelp", "removeRepeat isEqual:" + isEqual);
		return isEqual;
	}
}
