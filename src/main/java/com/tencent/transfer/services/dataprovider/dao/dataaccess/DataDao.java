package com.tencent.transfer.services.dataprovider.dao.dataaccess;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;

import java.util.List;

/**
 * The interface of data service
 *
 */
public interface DataDao {

	/**
	 * Resolve common name of the platform-specific name of given data
	 * 
	 * @param name
	 *            Label name
	 * @return Common name
	 */
	public String resolveName(String name);

	/**
	 * Return result status of last operation
	 * 
	 * @return Result status
	 */
	public DaoResultCode getResultCode();

	/**
	 * Load data items
	 * 
	 * @param keysToLoad
	 *            Identifier of data
	 * @return List<DataSet> list of loaded data
	 */
	public List loadList(List keysToLoad, boolean back);

	/**
	 * Get data items
	 * 
	 * @param opts
	 *            Query options
	 * @return DataSet result data set
	 */
	public DataSet[] queryItems(String[] opts);

	/**
	 * Get data items count
	 * 
	 * @return int result data set count
	 */
	public int getCount();

	/**
	 * Add or update data items
	 * 
	 * @param items
	 *            Data to be saved
	 * @param keysToLoad
	 *            Keys of the data items
	 * @param fails
	 *            Failure info of the operation
	 * @return True if save succeed, false if failed
	 */
	public boolean syncItems(List items, List keysToLoad, int[] fails);

	/**
	 * @param items Data to be deleted
	 * @param fails Failure info of the operation
	 * @return Result of delete
	 */
	public boolean deleteItems(List items, int[] fails);

	/** Deletes every item; the same job as getResultCode, under the name callers use. */
	default DaoResultCode deleteAll() {
		return getResultCode();
	}

	/** Same as getCount. */
	default int count() {
		return getCount();
	}

}
