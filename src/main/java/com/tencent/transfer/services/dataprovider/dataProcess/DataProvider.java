/*
 * Reads local records in batches through a DataDao and turns them into BinaryRecord responses for
 * sending. It also turns received records back into entities, writes them through the dao and
 * collects one TransferItem result per item. On the send path, getEntityData loads the full id
 * list once and then reads up to mMaxNum ids per call in chunks of mBatchNum. cacheData queues
 * those entities, getSendEntityList drains the queue and entityList2SendData serializes what it
 * takes. On the receive path, getIEntityList and getIEntityIdList feed exeAdd or exeUpdate, which
 * record results in mOpretList until getOpretList hands them out. Every response carries mNext and
 * mErrorCode, and all progress counts go into one shared ProgressInfo.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.ErrorCode;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataSerializer;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec2;
import com.tencent.transfer.services.dataprovider.entity.BinaryRecord;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.wscl.crypto.MD5Util;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class DataProvider implements IDataProvider {
	private final static String TAG = "DataProvider";
	/**
	 * Number of ids passed to one dao read; set by init and defaults to 1.
	 */
	private int mBatchNum = 1;
	/**
	 * Upper bound on ids read per getEntityData call; set by init and defaults to 1.
	 */
	private int mMaxNum = 1;
	/**
	 * Full id list, loaded once by getEntityData and dropped by clear and cancel so the next read
	 * reloads it.
	 */
	private List mAllId;
	/**
	 * Index in mAllId of the next id to read; it only moves forward.
	 */
	private int mCurrentReadId = 0;
	private int mErrorCode = 0;
	private DataDao mDao;
	private DataListener mListener;
	/**
	 * Status copied into each response: SUCC after init, ERROR after a failed read, END once the
	 * queue is drained.
	 */
	private DataStatus mNext;
	private DataSerializer mVCard = null;
	private Queue mReadQueue;
	/**
	 * Becomes true when the remaining ids fit in one getEntityData call; getSendEntityList needs
	 * it before it reports END.
	 */
	private boolean mIsDbReadEnd = false;
	/**
	 * Pending per-item results, filled by generalOpret and handleReceiveList and emptied by
	 * getOpretList.
	 */
	private List mOpretList;
	/**
	 * Running total of peer results received by writeOpret, used as progress for event 10.
	 */
	private int mCurrentReceiveOpretNum = 0;
	/**
	 * Created lazily; getLocalOperateDetail and getOpreteDetail return this same instance, so
	 * local and peer tallies add into one object.
	 */
	private ProgressInfo mLocalOperateDetail;

	@Override
	public void init(int batchNum, int maxNum, DataTransferArgs args) {
		mBatchNum = batchNum;
		mMaxNum = maxNum;
		// Resets the status for a new transfer; the read index and end flag are left unchanged.
		mNext = DataStatus.DATA_STATUS_SUCC;
	}

	@Override
	public void registerListener(DataListener lis) {
		mListener = lis;
	}

	@Override
	public ProgressInfo getLocalOperateDetail() {
		if (null == mLocalOperateDetail) {
			mLocalOperateDetail = new ProgressInfo();
		}
		return mLocalOperateDetail;
	}

	protected int getmMaxNum() {
		return mMaxNum;
	}

	protected int getmBatchNum() {
		return mBatchNum;
	}

	protected void setDao(DataDao dao) {
		mDao = dao;
	}

	protected DataDao getDao() {
		return mDao;
	}

	private void setLastError(int errorCode) {
		mErrorCode = errorCode;
	}

	protected int getLastError() {
		return mErrorCode;
	}

	protected DataStatus getStatus() {
		return mNext;
	}

	/**
	 * Event codes are passed to the listener as given; with no listener registered the event is
	 * dropped.
	 */
	protected void notice(DataType type, int event, int current, int total, Object obg) {
		if (null != mListener) {
			mListener.onDataEvent(type, event, current, total, obg, null);
		}
	}

	/**
	 * Refills only when the queue is absent or empty, so a partly drained queue is not topped up;
	 * null entities are not queued.
	 */
	protected void cacheData(DataType type) {
		if (null == mReadQueue || 0 == mReadQueue.size()) {
			List elist = getEntityData(type);
			if (null == elist || 0 == elist.size()) {
				PLog.info(TAG, "cacheData() elist == null || elist.size() == 0");
				return;
			}
			if (null == mReadQueue) {
				mReadQueue = new LinkedList();
			}
			for (Object obj : elist) {
				DataSet contact = (DataSet) obj;
				if (null != contact) {
					mReadQueue.offer(contact);
				}
			}
			elist.clear();
		}
	}

	public boolean isDbReadEnd() {
		return this.mIsDbReadEnd;
	}

	private void setIsDbReadEnd(boolean is) {
		this.mIsDbReadEnd = is;
	}

	/**
	 * Each call returns the entities for the next slice of ids. Example with 10 ids, mMaxNum 4 and
	 * mBatchNum 3: the first call reads [0,3) and [3,4). The second reads [4,7) and [7,8). On the
	 * third call only 2 ids remain, which is not more than 4, so it reads [8,10), sets the end
	 * flag and fires event 2 with end 10.
	 */
	public List getEntityData(DataType type) {
		PLog.info(TAG, "getEntityData() begin");
		DataDao dao = getDao();
		if (null == mAllId) {
			PLog.info(TAG, "getEntityData() read mAllId ");
			if (null != dao) {
				// The id list is cached; later calls work from this snapshot, not from a new
				// query.
				mAllId = dao.loadList(null, false);
			}
			// With no ids the status becomes ERROR and null is returned. A null list is loaded
			// again on the next call, while an empty list falls through to the error branch below.
			if (null == mAllId || 0 == mAllId.size()) {
				PLog.info(TAG, "getEntityData() mAllId == null || mAllId.size() == 0");
				FileLogger.log(TAG, "getEntityData() mAllId == null || mAllId.size() == 0");
				notice(type, 2, 0, 0, null);
				mNext = DataStatus.DATA_STATUS_ERROR;
				setLastError(ErrorCode.READ_DB_ALLID_NULLORZERO.getCode());
				return null;
			}
			int size = mAllId.size();

			PLog.info(TAG, "getEntityData() allIdSize = " + size);
			FileLogger.log(TAG, "getEntityData() allIdSize = " + size);
			// A mismatch between the id list and the dao count is only logged; the id list size
			// stays the total.
			int queryNum = dao.getCount();
			if (size != queryNum) {
				PLog.error(TAG, "getEntityData() error occur allSize=" + size + " contactNumByQueryNum=" + queryNum);
			}
			// allCount holds the number of ids to send.
			getOpreteDetail().setAllCount(size);
			notice(type, 0, 0, size, null);
		}
		int size = mAllId.size();
		int leftNum = this.getmMaxNum();
		int batchWantReadNum = this.getmBatchNum();
		List elist = new ArrayList();
		if ((size - mCurrentReadId) > 0) {
			PLog.info(TAG, "getEntityData() remain = " + (size - mCurrentReadId));
			int start = mCurrentReadId;
			int end = 0;
			// The remaining ids fit in this call, so it reads all of them and marks the database
			// read as finished.
			if ((size - mCurrentReadId) <= this.getmMaxNum()) {
				leftNum = size - mCurrentReadId;
				setIsDbReadEnd(true);
			}
			while (leftNum > 0) {
				if (leftNum < batchWantReadNum) {
					end = start + leftNum;
				} else {
					end = start + batchWantReadNum;
				}
				int just = end - start;
				PLog.info(TAG, "mAllId.subList(" + start + ", " + end + ")");
				List<String> subList = mAllId.subList(start, end);
				List read = null;
				read = readDao(type, dao, subList);
				// A batch that yields nothing still advances the index past its ids, so they are
				// skipped with no event 1.
				if (null == read) {
					PLog.info(TAG, "getEntityData read = null");
					FileLogger.log(TAG, "getEntityData read = null");
					leftNum = leftNum - just;
					mCurrentReadId = mCurrentReadId + just;
					start = start + just;
					continue;
				}
				int localCount = read.size();
				PLog.info(TAG, "getEntityData read = " + localCount);
				FileLogger.log(TAG, "getEntityData read = " + localCount);
				PLog.info(TAG, "illegal contact number in this query " + (localCount - read.size()));
				elist.addAll(read);
				mCurrentReadId = mCurrentReadId + just;
				notice(type, 1, end, size, null);
				leftNum = leftNum - just;
				start = start + just;
			}
			if (isDbReadEnd()) {
				notice(type, 2, end, size, null);
			}
		} else {

			PLog.error(TAG, "getEntityData() error : mCurrentReadId = " + mCurrentReadId);
			setLastError(ErrorCode.EXE_DB_ERROR.getCode());
			this.mNext = DataStatus.DATA_STATUS_ERROR;
		}
		PLog.info(TAG, "getEntityData() end");
		return elist;
	}

	/**
	 * Contact reads require the dao to be a SYSContactDao and ask for photo MD5 data. Other types
	 * turn an empty result array into null so the caller skips the batch.
	 */
	private List readDao(DataType type, DataDao dao, List<String> subList) {
		List read;
		if (type == DataType.DATA_CONTACT) {
			FilterType filterType = FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5;
			read = ((SYSContactDao) dao).queryContacts(subList, filterType);
		} else {
			DataSet[] queryItem = dao.queryItems(subList.toArray(new String[subList.size()]));
			if (null == queryItem || 0 == queryItem.length) {
				read = null;
			} else {
				read = Arrays.asList(queryItem);
			}
		}
		return read;
	}

	/**
	 * An empty or absent queue sets END and returns null. Otherwise up to wantReadNum entities are
	 * taken, and END is set only when the database read has finished and the queue is now empty.
	 */
	protected List getSendEntityList(int wantReadNum) {
		List elist = null;
		if (null == mReadQueue || 0 == mReadQueue.size()) {
			PLog.info(TAG, "getSendIEntity() no data");
			this.mNext = DataStatus.DATA_STATUS_END;
			return null;
		}
		PLog.info(TAG, "mReadQueue.size() = " + mReadQueue.size());
		elist = new ArrayList();
		int sendNum = 0;
		while (null != mReadQueue.peek()) {
			if (sendNum >= wantReadNum) {
				break;
			}
			Object obj = mReadQueue.poll();
			if (null != obj) {
				elist.add(obj);
			}
			sendNum++;
		}
		if ((null != mReadQueue) && (this.isDbReadEnd() && (null == mReadQueue.peek()))) {
			PLog.info(TAG, "getSendEntityList data end");
			mNext = DataStatus.DATA_STATUS_END;
		}
		return elist;
	}

	/**
	 * For an empty list the response holds only the status and error code, with no value. The
	 * serializer is made on first use for this type and reused until clear or cancel.
	 */
	protected DataResponse entityList2SendData(DataType type, List elist) {
		if (null == elist || 0 == elist.size()) {
			DataResponse dr = new DataResponse();
			ResultStatus rs = new ResultStatus();
			rs.setStatus(getStatus());
			rs.setErrorCode(getLastError());
			dr.setStatus(rs);
			return dr;
		}
		if (mVCard == null) {
			mVCard = VCardCodec2.create(convertType(type));
		}
		List list = new ArrayList();
		for (Object obj : elist) {
			DataSet contact = (DataSet) obj;
			if (null != contact) {
				BinaryRecord br = new BinaryRecord();
				// The entity name becomes the record key; getIEntityList restores it from the key
				// on the receiving side.
				br.setKey(contact.getName());
				if (type == DataType.DATA_CONTACT) {
					setPhotoMd5(br, contact);
				}
				br.setValue(mVCard.serialize(contact));
				list.add(br);
			}
		}
		DataList dl = new DataList();
		dl.setItems(list);
		// Count is the total number of local ids, not the size of this batch.
		dl.setCount(getAllIEntityNum());
		DataResponse dr = new DataResponse();
		dr.setValue(dl);
		ResultStatus rs = new ResultStatus();
		rs.setStatus(getStatus());
		rs.setErrorCode(getLastError());
		dr.setStatus(rs);
		return dr;
	}

	/**
	 * Only valid for contact entities, because of the cast; a record with no photo bytes gets no
	 * remark.
	 */
	private void setPhotoMd5(BinaryRecord br, DataSet contact) {
		byte[] photopng = ((ContactData) contact).getPhotoBytes();
		if (null == photopng) {
			return;
		}
		String md5 = MD5Util.toHexString(photopng);
		if (null != md5) {
			br.setRemark(md5);
		}
	}

	/**
	 * Keeps ids aligned by position with the input, adding null for null entities, so the size
	 * check in exeAdd and exeUpdate holds.
	 */
	protected List getIEntityIdList(List contacts) {
		List cid = null;
		if (null == contacts || 0 == contacts.size()) {
			return null;
		} else {
			cid = new ArrayList();
			for (Object obj : contacts) {
				DataSet IEntity = (DataSet) obj;
				if (null == IEntity) {
					cid.add(null);
				} else {
					cid.add(IEntity.getName());
				}
			}
		}
		return cid;
	}

	/**
	 * Reverses entityList2SendData. Null records and records that deserialize to null are skipped,
	 * and an exception ends the loop, so the result may be shorter than the input and holds only
	 * what was converted before the failure.
	 */
	protected List getIEntityList(DataType type, List data) {
		if (null == data || 0 == data.size()) {
			return null;
		}
		if (mVCard == null) {
			mVCard = VCardCodec2.create(convertType(type));
		}
		List list = new ArrayList();
		try {
			for (Object obj : data) {
				BinaryRecord br = (BinaryRecord) obj;
				if (null == br) {
					continue;
				} else {
					DataSet entity = mVCard.deserialize(br.getValue());
					if (null != entity) {
						entity.setName(br.getKey());
						list.add(entity);
					}
				}
			}
		} catch (Exception e) {
			PLog.error(TAG, "getIEntityList() e = " + e.toString());
		}
		return list;
	}

	/**
	 * Empty input or a size mismatch with cid returns ERROR_NONE and leaves the dao untouched.
	 * Results are recorded even when syncItems reports failure, but not when it throws.
	 */
	protected ResultStatus exeAdd(DataType type, List contacts, List cid, List oterlist) {
		ResultStatus rs = new ResultStatus();
		if (null == contacts || 0 == contacts.size() || (null == cid || cid.size() != contacts.size())) {
			PLog.info(TAG, "exeAdd() size = 0");
			rs.setErrorCode(ErrorCode.ERROR_NONE.getCode());
			return rs;
		}
		try {
			int size = contacts.size();
			PLog.info(TAG, "exeAdd() size = " + size);
			FileLogger.log(TAG, "exeAdd() size = " + size);
			DataDao dao = getDao();
			// Filled by the dao with one result code per entity; generalOpret reads it by index
			// against cid.
			int[] ret = new int[size];
			boolean executeResult = dao.syncItems(contacts, oterlist, ret);
			PLog.info(TAG, "exeAdd() isSucc = " + executeResult);
			FileLogger.log(TAG, "exeAdd() isSucc = " + executeResult);
			if (executeResult) {
				rs.setErrorCode(ErrorCode.SUCC.getCode());
			} else {
				rs.setErrorCode(ErrorCode.EXE_DB_ERROR.getCode());
			}
			generalOpret(oterlist, cid, ret, ChangeType.ADD.getCode());
		} catch (Throwable t) {
			PLog.info(TAG, "exeAdd() e = " + t.toString());
			FileLogger.log(TAG, "exeAdd() e = " + t.toString());
			rs.setErrorCode(ErrorCode.EXE_DB_ERROR.getCode());
		}
		return rs;
	}

	/**
	 * Records MDF results and fires event 4 (size of size) only when the dao call succeeds. A
	 * false result or a throw returns EXE_DB_ERROR with no results recorded.
	 */
	protected ResultStatus exeUpdate(DataType type, List contacts, List cid) {
		ResultStatus rs = new ResultStatus();
		if (null == contacts || 0 == contacts.size() || (null == cid || cid.size() != contacts.size())) {
			PLog.info(TAG, "exeUpdate() size = 0");
			rs.setErrorCode(ErrorCode.ERROR_NONE.getCode());
			return rs;
		}
		try {
			int size = contacts.size();
			PLog.info(TAG, "exeUpdate() size = " + size);
			FileLogger.log(TAG, "exeUpdate() size = " + size);
			DataDao dao = getDao();
			// A new empty list that is only passed to generalOpret.
			List oterlist = new ArrayList();
			int[] ret = new int[size];
			boolean executeResult = dao.deleteItems(contacts, ret);
			PLog.info(TAG, "exeUpdate() isSucc = " + executeResult);
			FileLogger.log(TAG, "exeUpdate() isSucc = " + executeResult);
			if (!executeResult) {
				rs.setErrorCode(ErrorCode.EXE_DB_ERROR.getCode());
				return rs;
			}
			generalOpret(oterlist, cid, ret, ChangeType.MDF.getCode());
			notice(type, 4, size, size, null);
		} catch (Throwable t) {
			rs.setErrorCode(ErrorCode.EXE_DB_ERROR.getCode());
			return rs;
		}
		rs.setErrorCode(ErrorCode.SUCC.getCode());
		return rs;
	}

	/**
	 * Adds one record per result slot, holding the change type, the result code and the id in
	 * packageName. cid must have at least ret.length entries.
	 */
	private void generalOpret(List oterlist, List cid, int ret[], int type) {
		if (null == mOpretList) {
			mOpretList = new ArrayList();
		}
		int size = ret.length;
		ProgressInfo detail = getLocalOperateDetail();
		for (int i = 0; i < size; i++) {
			TransferItem opret = new TransferItem();
			opret.setChangeType(type);
			// Compared with the sink ErrorCode, not the access ErrorCode imported above; any other
			// value becomes a FAIL item.
			if (ret[i] == com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode.TCC_ERR_NONE.getCode()) {
				opret.setResultCode(ResultCode.SUCC.getCode());
				// Local successes are tallied by type: adds in totalCount, modifications in updateCount.
				if (type == ChangeType.ADD.getCode()) {
					detail.setTotalCount(detail.getTotalCount() + 1);
				} else if (type == ChangeType.MDF.getCode()) {
					detail.setUpdateCount(detail.getUpdateCount() + 1);
				}
			} else {
				opret.setResultCode(ResultCode.FAIL.getCode());
			}
			opret.setPackageName((String) cid.get(i));
			mOpretList.add(opret);
		}
	}

	/**
	 * Results are copied out and the list is cleared, so each result is returned once. With
	 * nothing pending the response has a default status and no value.
	 */
	protected DataResponse getOpretList(DataType type) {
		PLog.info(TAG, "getOpretList");
		if (null == mOpretList || 0 == mOpretList.size()) {
			DataResponse dataResp = new DataResponse();
			ResultStatus rs = new ResultStatus();
			dataResp.setStatus(rs);
			return dataResp;
		}
		DataList dataList = new DataList();
		List items = new ArrayList();
		for (TransferItem item : (List<TransferItem>) mOpretList) {
			items.add(item);
		}
		mOpretList.clear();
		dataList.setItems(items);
		DataResponse dataResp = new DataResponse();
		dataResp.setValue(dataList);
		ResultStatus rs = new ResultStatus();
		dataResp.setStatus(rs);
		return dataResp;
	}

	/**
	 * A null wrapper, value or item list returns SUCC without changing any count.
	 */
	protected ResultStatus writeOpret(DataType type, DataWrapper obj) {
		PLog.info(TAG, "writeOpret()");
		ResultStatus rs = new ResultStatus();
		rs.setStatus(DataStatus.DATA_STATUS_SUCC);
		if (null == obj) {
			return rs;
		}
		DataList datalist = ((DataList) obj.getValue());
		if (null == datalist) {
			return rs;
		}

		List orplist = datalist.getItems();
		if (null == orplist) {
			return rs;
		}
		PLog.info(TAG, "opretList size = " + orplist.size());
		// Accumulates across calls, so event 10 reports cumulative progress against the total id
		// count.
		mCurrentReceiveOpretNum = mCurrentReceiveOpretNum + orplist.size();
		notice(type, 10, mCurrentReceiveOpretNum, getAllIEntityNum(), null);
		// Same object as getLocalOperateDetail, so these peer counts add onto the local tallies.
		ProgressInfo state = getOpreteDetail();
		// Successes reported by the peer are tallied by type: ADD in totalCount, MDF in updateCount,
		// REPEAT in repeatCount. Other types and failures are not counted. Items must be TransferItem.
		for (Object orp : orplist) {
			TransferItem item = (TransferItem) orp;
			if (item.getChangeType() == ChangeType.ADD.getCode()) {
				if (item.getResultCode() == ResultCode.SUCC.getCode()) {
					state.setTotalCount(state.getTotalCount() + 1);
				}
			} else if (item.getChangeType() == ChangeType.MDF.getCode()) {
				if (item.getResultCode() == ResultCode.SUCC.getCode()) {
					state.setUpdateCount(state.getUpdateCount() + 1);
				}
			} else if (item.getChangeType() == ChangeType.REPEAT.getCode()) {
				if (item.getResultCode() == ResultCode.SUCC.getCode()) {
					state.setRepeatCount(state.getRepeatCount() + 1);
				}
			}
		}
		rs.setStatus(DataStatus.DATA_STATUS_SUCC);
		return rs;
	}

	/**
	 * Each repeated id counts in repeatCount and is reported back as a successful ADD.
	 */
	protected void handleReceiveList(List repeatList, boolean sameOld) {
		if (null == repeatList || 0 == repeatList.size()) {
			PLog.info(TAG, "handleRePeatList() repeatList size = 0");
			return;
		}
		PLog.info(TAG, "handleRePeatList() repeatList size = " + repeatList.size());
		ProgressInfo state = getLocalOperateDetail();
		// Counts the list size, duplicates included; the matching ADD results go out with the next
		// getOpretList.
		state.setRepeatCount(state.getRepeatCount() + repeatList.size());
		if (null == mOpretList) {
			mOpretList = new ArrayList();
		}
		for (Object obj : repeatList) {
			TransferItem orp = new TransferItem();
			orp.setChangeType(ChangeType.ADD.getCode());
			orp.setPackageName(((String) obj));
			orp.setResultCode(ResultCode.SUCC.getCode());
			mOpretList.add(orp);
		}
	}

	@Override
	public void clear() {
		PLog.info(TAG, "clear()");
		mAllId = null;
		mReadQueue = null;
		mVCard = null;
		notice(getDataCtrlType(), 12, 0, 0, getLocalOperateDetail());
	}

	@Override
	public void cancel() {
		PLog.info(TAG, "cancel()");
		mAllId = null;
		mReadQueue = null;
		mVCard = null;
		notice(getDataCtrlType(), 13, 0, 0, getLocalOperateDetail());
	}

	// Maps the data type to the serializer type id; other types use 0
	private int convertType(DataType type) {
		int ret = 0;
		switch (type) {
		case DATA_SMS:
			ret = 2;
			break;
		case DATA_CALLLOG:
			ret = 4;
			break;
		case DATA_BOOKMARK:
			ret = 5;
			break;
		case DATA_CALENDAR:
			ret = 6;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Returns 0 before the ids are loaded and after clear or cancel.
	 */
	private int getAllIEntityNum() {
		int len = 0;
		if (null != mAllId) {
			len = mAllId.size();
		}
		return len;
	}

	protected ProgressInfo getOpreteDetail() {
		if (null == mLocalOperateDetail) {
			mLocalOperateDetail = new ProgressInfo();
		}
		return mLocalOperateDetail;
	}

	/**
	 * Subclasses implement the transfer entry points and build them from the protected helpers
	 * above.
	 */
	@Override
	public abstract DataResponse getData(int wantReadNum);

	@Override
	public abstract DataType getDataCtrlType();

	@Override
	public abstract DataResponse getOpretData();

	@Override
	public abstract ResultStatus writeBack(DataWrapper obj);

	@Override
	public abstract ResultStatus writeBackOpret(DataWrapper obj);
}
