/*
 * Implementations split items to save into returned duplicates and new items appended to the
 * update list.
 */
package com.tencent.transfer.services.repeat;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;

import java.util.List;

/**
 * 去除重复的数据 
 */
public interface RepeatFilter {
	public List filterRepeat(DataDao dataDaoBase, List finalSaveList,
			List finalUpdateList) ;
}
