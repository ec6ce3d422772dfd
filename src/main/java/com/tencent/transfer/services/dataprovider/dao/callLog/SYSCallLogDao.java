/*
 * Reads, inserts, updates and deletes rows of the Android system call log through the content
 * resolver, serving as the shared base for the version-specific call log DAOs. getIDao hands out
 * the instance cached by AdaptiveDaoManager, building SYSCallLogDaoV1 or SYSCallLogDaoV2 by SDK
 * level when none is cached. Records arrive as DataSet objects whose DataItems carry a key at
 * index 0 and a value at index 2. addEntry and updateEntry walk these items after reset() and map
 * TEL, N, STARTTIME, ENDTIME, DURATION and CALLTYPE onto call log columns. loadList collects row
 * ids as strings, and getResultCode feeds them to deleteMultiple to clear the whole log in
 * batches.
 */
package com.tencent.transfer.services.dataprovider.dao.callLog;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.CallLog.Calls;

import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.StringTransformer;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.util.CalendarDateUtil;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 源文件描述：还原或删除通话记录.
 *
 */
public abstract class SYSCallLogDao implements DataDao {

    /** 内容解析器. */
    protected ContentResolver contentResolver;

    /** 上下文. */
    protected Context context = null;

    /** 搜索名称标志. */
    protected boolean useNameLookup = false;

    /** 附加写入的列名. */
    protected String columnName;

    /**
     * 构造.
     *
     * @param context
     *            上下文.
     */
    public SYSCallLogDao(Context context) {
        // Adaptive subclasses pass null and run on the application context.
        this.context = context != null ? context : AppContextHolder.context;
        contentResolver = this.context.getContentResolver();
    }

    /**
     * 得到接口.
     *
     * @param context
     *            上下文
     * @return 接口实例.
     */
    public static DataDao getIDao(Context context) {
        // An instance already registered with the manager wins. Only when none is set is one built
        // here and stored, so later calls return that same object.
        DataDao call = AdaptiveDaoManager.getInstance(context).getCallLogDao();
        if (call == null) {
            PLog.warn("IDao", " IDao callLog is null model is" + Build.MODEL);
            // V1 serves platforms where isSdkBelow5 is true, and V2 serves all others.
            if (DeviceInfo.isSdkBelow5()) {
                call = new SYSCallLogDaoV1(context);
            } else {
                call = new SYSCallLogDaoV2(context);
            }
            AdaptiveDaoManager.getInstance(context).setCallLogDao(call);
        }
        return call;
    }

    @Override
    public String resolveName(String phoneNumber) {
        // No lookup is done at this level, so callers get null unless a subclass overrides this.
        return null;
    }

    /**
     * Returns the _id of matching call rows as decimal strings, or null when the all-rows query
     * gives no cursor or any exception is thrown. With isQueryByNum false, every row is read.
     * Otherwise selection must hold phone number strings, each compared against the number column
     * with PHONE_NUMBERS_EQUAL, and an empty selection gives an empty list. Rows within one query
     * come newest first, but the results of separate batches are only appended, so the list as a
     * whole is not sorted by date.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List loadList(List selection, boolean isQueryByNum) {
        // Newest calls first.
        String sortOrder = "date DESC";
        List<String> strEntityIdList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            if (!isQueryByNum) {
                // 查询全部的纪录
                cursor = contentResolver.query(Calls.CONTENT_URI, new String[] {
                    android.provider.BaseColumns._ID
                }, null, null, sortOrder);

                // A null cursor in the all-rows path is treated as failure and returns null, while
                // in the batched path a null cursor just skips that batch.
                if (cursor != null) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        strEntityIdList.add(String.valueOf(cursor.getLong(0)));
                    }
                } else {
                    return null;
                }
            } else {
                if (selection == null) {
                    // This is caught by the Throwable handler below, so callers see null rather
                    // than an exception.
                    throw new Exception("If isQueryByNum is true, selection can not be null");
                }
                String phoneNum = null;
                int scount = selection.size();
                // 每900个号码为一批进行查询
                int cyclecount = scount / 900;
                // Full batches take the tail of the list and the remainder takes the head. For
                // 2000 numbers, cyclecount is 2 and remaincount is 200, so batch i=1 reads indices
                // 1100..1999, batch i=0 reads 200..1099, and the final query reads 0..199. A batch
                // of 900 keeps each query below SQLite's default cap of 999 bound arguments.
                int remaincount = scount % 900;

                StringBuilder sqlbuf = null;
                if (cyclecount > 0) {
                    sqlbuf = new StringBuilder(900 * 46);
                } else {
                    sqlbuf = new StringBuilder(remaincount * 46);
                }
                String[] arrPhoneNum = null;
                for (int i = cyclecount - 1; i >= 0; i--) {
                    // 先拼好本批900个号码的查询条件
                    arrPhoneNum = new String[900];
                    for (int k = 0; k < 900; k++) {
                        phoneNum = (String) selection.get(remaincount + k + 900 * i);
                        arrPhoneNum[k] = phoneNum;
                    }

                    // 清除上一次的字符
                    sqlbuf.delete(0, sqlbuf.length());
                    // 899 clauses ending in " OR " plus the closing clause give exactly 900
                    // placeholders, one per entry of arrPhoneNum. Because they are joined by OR, a
                    // row matching any number is returned once per query.
                    for (int k = 899; k > 0; k--) {
                        sqlbuf.append("PHONE_NUMBERS_EQUAL(?,number) OR ");
                    }
                    sqlbuf.append("PHONE_NUMBERS_EQUAL(?,number)");

                    cursor = contentResolver.query(Calls.CONTENT_URI, new String[] {
                        android.provider.BaseColumns._ID
                    }, sqlbuf.toString(), arrPhoneNum, sortOrder);

                    // 使用Cursor
                    if (cursor != null) {
                        for (int k = 0; k < cursor.getCount(); k++) {
                            cursor.moveToPosition(k);
                            // A number that appears in two different batches can return the same
                            // row id from both queries, so the list may hold repeats.
                            strEntityIdList.add(String.valueOf(cursor.getLong(0)));
                        }
                        // Each batch's cursor is closed here because the variable is reassigned by
                        // the next query; otherwise only the last cursor would reach the finally
                        // block.
                        cursor.close();
                    }

                }
                // 剩下的最后的量再查一次，因为循环没处理到有余数的部分
                if (remaincount > 0) {
                    sqlbuf.delete(0, sqlbuf.length());
                    String[] remainArgs = new String[remaincount];
                    for (int i = 0; i < remaincount; i++) {
                        remainArgs[i] = (String) selection.get(i);
                    }
                    // The same pattern is sized to the leftover count: a remaincount of 3 yields
                    // two clauses ending in " OR " and one final clause.
                    for (int i = remaincount - 1; i > 0; i--) {
                        sqlbuf.append("PHONE_NUMBERS_EQUAL(?,number) OR ");
                    }
                    sqlbuf.append("PHONE_NUMBERS_EQUAL(?,number)");
                    cursor = contentResolver.query(Calls.CONTENT_URI, new String[] {
                        android.provider.BaseColumns._ID
                    }, sqlbuf.toString(), remainArgs, sortOrder);

                    // 使用Cursor
                    if (cursor != null) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            strEntityIdList.add(String.valueOf(cursor.getLong(0)));
                        }
                        cursor.close();
                    }
                }
            }
        } catch (IllegalArgumentException ex) {
            PLog.error("SYSCallLogDao", "getAllEntityId(String[] selectionArgs, boolean isQueryByNum):" + ex.getMessage());
            return null;
        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "getAllEntityId(String[] selectionArgs, boolean isQueryByNum):" + th.getMessage());
            return null;
        } finally {
            // This covers the all-rows query and any cursor left open when an exception interrupts
            // a batch.
            if (cursor != null) {
                cursor.close();
            }
        }
        return strEntityIdList;
    }

    public abstract List queryAllEntities();

    /** 单次删除的最大id数. */
    static final int MAX_SQL_ID_LENGTH = 250;

    /**
     * 构造sql的id后缀.
     *
     * @param selectionArgs
     *            查询条件ID字段.
     * @return id后缀串.
     */
    protected String buildIdSelection(String[] selectionArgs) {
        // Ids are inserted unquoted, so each must be a bare number string like those loadList
        // returns; {"5","9"} becomes "_id IN (5,9)". A null array gives null, and an empty array
        // appends no IN clause at all.
        if (selectionArgs == null) {
            return null;
        }
        StringBuilder sbSelection = new StringBuilder();
        int last = selectionArgs.length - 1;
        if (selectionArgs.length > 0) {
            sbSelection.append(BaseColumns._ID + " IN (");
        }
        for (int i = 0; i <= last; i++) {
            sbSelection.append(selectionArgs[i]);
            if (i != last) {
                sbSelection.append(",");
            }
        }
        if (sbSelection.length() > 1) {
            sbSelection.append(")");
        }

        return sbSelection.toString();

    }

    /**
     * 组装各个code.
     *
     * @param lstData
     *            实体列表.
     * @param errorCode
     *            错误code.
     * @return 成功失败.
     */
    @Override
    public boolean deleteItems(List lstData, int[] errorCode) {
        // errorCode must be at least as long as lstData and is filled index by index. Null entries
        // get TCC_ERR_DATA_INVALID. Every other DataSet is passed to updateEntry, and its
        // DaoResultCode is turned into an error value by CalendarDateUtil.executeDelete. The
        // method always returns true, so the per-item outcomes live only in errorCode.
        int nCount = lstData.size();
        for (int i = 0; i < nCount; ++i) {
            DataSet entity = (DataSet) lstData.get(i);
            // 判断数据有效性
            if (entity == null) {
                errorCode[i] = ErrorCode.TCC_ERR_DATA_INVALID.getValue();
                continue;
            }
            errorCode[i] = CalendarDateUtil.executeDelete(updateEntry(entity));
        }
        return true;
    }

    @Override
    public DaoResultCode getResultCode() {
        PLog.verbose("SYSCallLogDao", "delete all enter");
        // Clears the whole call log by passing every id from loadList(null, false) to
        // deleteMultiple. A null list gives ACTION_FAILED, while an empty log gives
        // ENTITY_NOT_FOUND from deleteMultiple.
        DaoResultCode nRet = DaoResultCode.ACTION_FAILED;

        try {
            List list = loadList(null, false);
            // 读取所有id
            if (list == null) {
                PLog.error("SYSCallLogDao", "deleteAll() =  fail, getAllEntityId = null ");
                nRet = DaoResultCode.ACTION_FAILED;
            } else {
                // The list holds the Strings built by loadList, so the cast to String[] holds.
                String[] strEntityIdArr = (String[]) list.toArray(new String[0]);

                // 删除所有
                nRet = deleteMultiple(strEntityIdArr);
            }

        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "delete Throwable " + th.getMessage());
            return nRet;
        }

        return nRet;
    }

    /**
     * 删除.
     *
     * @param idArr
     *            删除条件.
     * @return 是否成功.
     */
    public DaoResultCode deleteMultiple(String[] idArr) {
        PLog.verbose("SYSCallLogDao", "delete mutiple enter");
        DaoResultCode iRet = DaoResultCode.ENTITY_NOT_FOUND;
        // Null or empty input reports ENTITY_NOT_FOUND without touching the provider.
        if (idArr == null || idArr.length <= 0) {
            return iRet;
        }
        // 分批删除
        List list = Arrays.asList(idArr);
        int nTotalRange = list.size();
        int nCurrentRange = 0;
        while (true) {
            if (nCurrentRange >= list.size()) {
                break;
            }
            // Ids are processed in windows of MAX_SQL_ID_LENGTH (250). For example, 600 ids are
            // deleted as [0,250), [250,500) and [500,600).
            int nNextRange = nCurrentRange + MAX_SQL_ID_LENGTH;
            if (nNextRange > nTotalRange) {
                nNextRange = nTotalRange;
            }
            List currList = list.subList(nCurrentRange, nNextRange);
            // 拼接sql
            idArr = (String[]) currList.toArray(new String[0]);
            String strWhere = buildIdSelection(idArr);
            try {
                // 执行删除
                int nRet = contentResolver.delete(Calls.CONTENT_URI, strWhere, null);
                // A batch that removes no rows or throws stops the loop with ACTION_FAILED.
                // Batches already deleted stay deleted.
                if (nRet <= 0) {
                    return DaoResultCode.ACTION_FAILED;
                }
            } catch (Throwable th) {
                PLog.error("SYSCallLogDao", "delete Throwable " + th.getMessage());
                return DaoResultCode.ACTION_FAILED;
            }

            nCurrentRange = nNextRange;
        } // while
        PLog.verbose("SYSCallLogDao", "delete mutiple leave");
        return DaoResultCode.ACTION_SUCCEED;
    }

    /**
     * Inserts one call row built from the DataSet and returns the new row id as a string. It
     * returns null when the set is null, cannot be reset, or the insert or id parsing throws.
     */
    public String addEntry(DataSet entity) {
        PLog.info("SYSCallLogDao", "add enter ");
        String strEntityId = null;
        if (entity == null) {
            return strEntityId;
        }
        if (!entity.reset()) {
            return strEntityId;
        }
        ContentValues values = new ContentValues();
        DataItem item = null;
        boolean bsetnumber = false;
        boolean bsetDuration = false;
        long nstartTime = 0;
        long nendTime = 0;
        String callNumber = null;
        while (!entity.isAtEnd()) {
            item = entity.getCurrentItem();
            if (item == null) {
                entity.moveNext();
                continue;
            }
            // TEL also records callNumber, which a later N item uses for name resolution. An N
            // item seen before any TEL passes null to the transformer.
            if (item.get(0).equals("TEL")) {
                callNumber = item.get(2);
                values.put(Calls.NUMBER, callNumber);
                bsetnumber = true;
            } else if (item.get(0).equals("N")) {
                // With useNameLookup set, the result of decodeValue(callNumber) is written under
                // the column named by columnName when it is non-empty.
                if (useNameLookup) {
                    StringTransformer tran = (StringTransformer) DataDaoFactory.create(0, context);
                    if (tran != null) {
                        String contactId = tran.decodeValue(callNumber);
                        if (contactId != null && contactId.length() > 0) {
                            values.put(columnName, contactId);
                        }
                    }
                }
                // The stored name is encodeValue(callNumber) when that is non-empty, and otherwise
                // falls back to the item's own value.
                StringTransformer trans = (StringTransformer) DataDaoFactory.create(0, context);
                String callName = null;
                if (trans != null) {
                    callName = trans.encodeValue(callNumber);
                }
                if (callName == null || callName.length() == 0) {
                    callName = item.get(2);
                }
                values.put(Calls.CACHED_NAME, callName);

            } else if (item.get(0).equals("STARTTIME")) {
                nstartTime = CalendarDateUtil.parseTime(item.get(2));
                values.put(Calls.DATE, nstartTime);
            }
            // This chain starts a new if, so every item is tested here as well; keys handled above
            // match none of these branches.
            if (item.get(0).equals("ENDTIME")) {
                nendTime = CalendarDateUtil.parseTime(item.get(2));
            } else if (item.get(0).equals("DURATION")) {
                values.put(Calls.DURATION, item.get(2));
                bsetDuration = true;
            } else if (item.get(0).equals("CALLTYPE")) {
                // CALLTYPE values other than these three leave TYPE unset.
                if (item.get(2).equals("INCOMING")) {
                    values.put(Calls.TYPE, Calls.INCOMING_TYPE);
                } else if (item.get(2).equals("OUTGOING")) {
                    values.put(Calls.TYPE, Calls.OUTGOING_TYPE);
                } else if (item.get(2).equals("MISS")) {
                    values.put(Calls.TYPE, Calls.MISSED_TYPE);
                }
            }
            entity.moveNext();
        }

        // A record without a TEL item is stored with the number "-1".
        if (!bsetnumber) {
            values.put(Calls.NUMBER, "-1");
        }

        if (!bsetDuration) {
            // Duration is derived only when no DURATION item came and both times are set with
            // start before end; parseTime values of 5000 and 65000 give 60. Otherwise the check
            // below writes 0.
            if (nstartTime != 0 && nendTime != 0 && nstartTime < nendTime) {
                long nDuration = (nendTime - nstartTime) / 1000;
                values.put(Calls.DURATION, nDuration);
                bsetDuration = true;
            }
        }

        if (!bsetDuration) {
            values.put(Calls.DURATION, 0);
        }

        try {
            // Any failure from the insert or from parsing the returned Uri is caught and yields
            // null.
            Uri uri = contentResolver.insert(Calls.CONTENT_URI, values);
            strEntityId = String.valueOf(ContentUris.parseId(uri));
        } catch (Throwable th) {
            PLog.error("SYSCallLogDao", "add Throwable " + th.getMessage());
            strEntityId = null;
        }
        PLog.info("SYSCallLogDao", "add leave strEntityId = " + strEntityId);
        return strEntityId;
    }

    /**
     * Updates the row whose id is the DataSet's name, appended to the call log Uri. It uses the
     * same key mapping as addEntry, but stores N values as given with no name lookup.
     */
    public DaoResultCode updateEntry(DataSet entity) {
        PLog.info("SYSCallLogDao", "update enter");
        DaoResultCode nDRV = DaoResultCode.ENTITY_NOT_FOUND;

        if (entity == null) {
            PLog.info("SYSCallLogDao", "update leave IDao.ENUM_IDaoReturnValue.ENTITY_NOT_FOUND");
            return nDRV;
        }
        if (!entity.reset()) {
            PLog.info("SYSCallLogDao", "update leave IDao.ENUM_IDaoReturnValue.ENTITY_NOT_FOUND");
            return nDRV;
        }

        PLog.info("SYSCallLogDao", "update  strEntityId = " + entity.getName());

        try {
            Uri uri = Uri.withAppendedPath(Calls.CONTENT_URI, entity.getName());

            ContentValues values = new ContentValues();

            long nstartTime = 0;
            long nendTime = 0;
            boolean bsetnumber = false;
            boolean bsetDuration = false;
            while (!entity.isAtEnd()) {
                DataItem item = entity.getCurrentItem();
                if (item == null) {
                    entity.moveNext();
                    continue;
                }
                if (item.get(0).equals("TEL")) {
                    values.put(Calls.NUMBER, item.get(2));
                    bsetnumber = true;
                } else if (item.get(0).equals("N")) {
                    values.put(Calls.CACHED_NAME, item.get(2));
                } else if (item.get(0).equals("STARTTIME")) {
                    nstartTime = CalendarDateUtil.parseTime(item.get(2));
                    values.put(Calls.DATE, nstartTime);
                } else if (item.get(0).equals("ENDTIME")) {
                    nendTime = CalendarDateUtil.parseTime(item.get(2));
                } else if (item.get(0).equals("DURATION")) {
                    values.put(Calls.DURATION, item.get(2));
                    bsetDuration = true;
                } else if (item.get(0).equals("CALLTYPE")) {

                    if (item.get(2).equals("INCOMING")) {
                        values.put(Calls.TYPE, Calls.INCOMING_TYPE);
                    } else if (item.get(2).equals("OUTGOING")) {
                        values.put(Calls.TYPE, Calls.OUTGOING_TYPE);
                    } else if (item.get(2).equals("MISS")) {
                        values.put(Calls.TYPE, Calls.MISSED_TYPE);
                    }
                }
                entity.moveNext();
            }

            // As in addEntry, a missing TEL overwrites the stored number with "-1".
            if (!bsetnumber) {
                values.put(Calls.NUMBER, "-1");
            }

            // Unlike addEntry, no zero default is written here, so the row keeps its old duration
            // when none can be derived.
            if (!bsetDuration) {
                if (nstartTime != 0 && nendTime != 0 && nstartTime < nendTime) {
                    long nDuration = (nendTime - nstartTime) / 1000;
                    values.put(Calls.DURATION, nDuration);
                }
            }

            // Zero updated rows, as for an id with no matching row, is reported as
            // ENTITY_NOT_FOUND. Only IllegalArgumentException maps to ACTION_FAILED; other
            // exceptions reach the caller.
            if (contentResolver.update(uri, values, null, null) > 0) {
                PLog.info("SYSCallLogDao", "update leave IDao.ENUM_IDaoReturnValue.ACTION_SUCCEED");
                nDRV = DaoResultCode.ACTION_SUCCEED;
            } else {
                PLog.info("SYSCallLogDao", "update leave IDao.ENUM_IDaoReturnValue.ENTITY_NOT_FOUND");
                nDRV = DaoResultCode.ENTITY_NOT_FOUND;
            }
        } catch (java.lang.IllegalArgumentException ex) {
            PLog.error("SYSCallLogDao", "update IllegalArgumentException");
            nDRV = DaoResultCode.ACTION_FAILED;
        }
        return nDRV;
    }

}
