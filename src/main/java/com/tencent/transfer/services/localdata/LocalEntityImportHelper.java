/*
 * Imports lists of records into a local store through a DataDao picked by data type, filtering out
 * duplicates first. initDao must run before importData or savePhoto, because both use the dao and
 * the filter it sets. For type 0, ContactDeduplicator splits the input into new, existing and
 * failed items. New items go to syncItems and existing ones to deleteItems, and each new item's
 * name is paired with its entry in the id list given to syncItems, kept in idMap across calls.
 * Other types pass through their RepeatFilter and are then added, with the outcome reported in a
 * SyncStatus.
 */
package com.tencent.transfer.services.localdata;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.PhotoEntry;
import com.tencent.transfer.services.sync.model.SyncStatus;
import com.tencent.transfer.services.repeat.RepeatFilter;
import com.tencent.transfer.services.repeat.bookmark.BookmarkRepeatFilter;
import com.tencent.transfer.services.repeat.calendar.CalendarRepeatFilter;
import com.tencent.transfer.services.repeat.calllog.CallLogRepeatFilter;
import com.tencent.transfer.services.dedupe.contact.ContactDeduplicator;
import com.tencent.transfer.services.dedupe.sms.SmsDeduplicator;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入数据帮助类，用于把数据导入DB
 */
public class LocalEntityImportHelper {

    private static final String TAG = "LocalIEntityimportHelp";

    private Context context = null;

    private DataDao dao = null;

    /**
     * Set only for types other than 0. createImporter leaves it null for any type outside 2 to 5.
     */
    private RepeatFilter importer = null;

    /**
     * Set only when initDao is called with type 0.
     */
    private ContactDeduplicator contactImporter = null;

    /**
     * Created lazily, handed to dedupe, and grows across importData calls.
     */
    private Map idMap = null;

    public LocalEntityImportHelper(Context context) {

        this.context = context;

    }

    /**
     * A later call replaces dao but does not clear the filter left by an earlier call.
     */
    public void initDao(int dataType) {
        dao = DataDaoFactory.getDao(DataTypeMapper.mapDataType(dataType), context);
        if (dataType == 0) {
            contactImporter = new ContactDeduplicator();
        }
        else {
            importer = createImporter(dataType);
        }
    }

    /**
     * Example for contacts: dedupe yields 2 new, 1 existing and 0 failed. A successful add gives
     * total 2, a successful delete gives current 1, and finished is true only if both succeed.
     * Other types set only finished.
     */
    public SyncStatus importData(int dataType, List dataList) {

        
        PLog.i(TAG,"import2Db() dataType = " + dataType + "dataList size = " + dataList.size());

        SyncStatus ret = new SyncStatus();
        ret.finished = false;

        List idList = null;
        List newIdList = new ArrayList();
        List newDataList = new ArrayList();
        List oldDataList = new ArrayList();
        List failDataList = null;
        if (dataType == 0) { // 如果是联系人就需要先去重

            // Created before dedupe because dedupe receives this map.
            if (idMap == null) {
                idMap = new HashMap();
            }
            failDataList = contactImporter.dedupe(dao, dataList, newDataList, oldDataList, idMap);
            // Ids are taken from the new items only, so they pair by position with the new ids.
            idList = extractIds(newDataList);
            // total is counted only when the add succeeds. finished is then combined with the
            // update result below.
            ret.finished = addItems(dao, newDataList, newIdList);
            if (ret.finished) {
                ret.total += newDataList.size();
            }
            boolean updated = updateItems(dao, oldDataList);
            if (updated) {
                ret.current += oldDataList.size();
            }
            ret.finished = ret.finished && updated;
            // A null failure list adds nothing to failed.
            if (failDataList != null) {
                ret.failed += failDataList.size();
            }

            putIdMapping(idList, newIdList);

        }
        else {

            // newDataList receives the items to add. The ids collected in newIdList are discarded
            // for these types.
            importer.filterRepeat(dao, dataList, newDataList);
            ret.finished = addItems(dao, newDataList, newIdList);
        }

        return ret;
    }

    /**
     * 增加id映射，维护导入前和导入后id的映射
     */
    private void putIdMapping(List oldDataList, List newDataList) {

        // Any null or a size mismatch skips the whole pairing, so a partial pairing never reaches
        // the map.
        if (oldDataList == null || newDataList == null || oldDataList.size() != newDataList.size()) {
            return;
        }

        if (idMap == null) {
            idMap = new HashMap();
        }
        // A key already present is overwritten by the new id.
        for (int i = 0, size = oldDataList.size(); i < size; i++) {
            idMap.put(oldDataList.get(i), newDataList.get(i));
        }
    }

    /**
     * Returns the live map, which stays null until a contact import has run.
     */
    public Map getIdMap() {
        return idMap;
    }

    private RepeatFilter createImporter(int dataType) {
        RepeatFilter importer = null;
        switch (dataType) {

        case 2:
            importer = new SmsDeduplicator();
            break;

        case 3:
            importer = new CallLogRepeatFilter();
            break;

        case 4:
            importer = new BookmarkRepeatFilter();
            break;

        case 5:
            importer = new CalendarRepeatFilter();
            break;

        default:
            break;
        }
        return importer;
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input. putIdMapping then
     * ignores it if the lengths no longer match.
     */
    private List extractIds(List dataList) {

        List idList = new ArrayList();
        for (DataSet data : (List<DataSet>) dataList) {
            if (data != null) {
                idList.add(data.getName());
            }
        }
        return idList;
    }

    /**
     * A null or empty list counts as success without touching the dao. Otherwise it returns
     * syncItems' result, and any Throwable is logged and gives false.
     */
    protected boolean addItems(DataDao dao, List list, List idList) {

        boolean ret = false;

        if (list == null || list.size() == 0) {
            PLog.i(TAG,"exeAdd() size = 0");
            ret = true;
            return ret;
        }

        try {
            int length = list.size();
            PLog.i(TAG,"exeAdd() size = " + length);

            FileLogger.log(TAG,"exeAdd() size = " + length);

            int[] resultCodes = new int[length];
            ret = dao.syncItems(list, idList, resultCodes);
            PLog.i(TAG,"exeAdd() isSucc = " + ret);

            FileLogger.log(TAG,"exeAdd() isSucc = " + ret);
        } catch (Throwable e) {
            PLog.i(TAG,"exeAdd() e = " + e.toString());

            FileLogger.log(TAG,"exeAdd() e = " + e.toString());
        }
        return ret;
    }

    /**
     * Same shape as addItems, but it calls deleteItems and gives false on a Throwable without
     * logging it.
     */
    private boolean updateItems(DataDao dao, List list) {

        boolean ret = false;

        if (list == null || list.size() == 0) {
            PLog.i(TAG,"exeUpdate() size = 0");
            ret = true;
            return ret;
        }

        try {
            int length = list.size();
            PLog.i(TAG,"exeUpdate() size = " + length);

            FileLogger.log(TAG,"exeUpdate() size = " + length);

            int[] resultCodes = new int[length];
            ret = dao.deleteItems(list, resultCodes);
            PLog.i(TAG,"exeUpdate() isSucc = " + ret);

            FileLogger.log(TAG,"exeUpdate() isSucc = " + ret);
        } catch (Throwable e) {
            // 失败时返回false
        }
        return ret;
    }

    /**
     * Cleared at the end of every savePhoto call, so each call works on its own single name.
     */
    private List pendingNames = null;

    private List pendingPhotos = null;

    /**
     * Casts dao to SYSContactDao, so it works only when initDao produced that dao type. Old photos
     * for the name are deleted first, and updatePhotos runs only if the delete returned true.
     */
    public void savePhoto(String name, byte[] photo) {

        if (pendingNames == null) {
            pendingNames = new ArrayList();
        }

        if (pendingPhotos == null) {
            pendingPhotos = new ArrayList();
        }

        PhotoEntry photoEntry = new PhotoEntry();
        photoEntry.setTitle(name);
        photoEntry.setPhoto(photo);

        pendingNames.add(name);
        pendingPhotos.add(photoEntry);

        SYSContactDao contactDao = (SYSContactDao)dao;

        boolean ret = contactDao.deletePhotos(pendingNames);

        if (ret) {
            PLog.i(TAG,"delPhoto succ");
            ret = contactDao.updatePhotos(pendingPhotos);
        }

        if (ret) {
            PLog.i(TAG,"updatePhoto() update succ");
        }

        // Cleared whatever the outcome, so a failed photo is not retried on the next call.
        pendingNames.clear();
        pendingPhotos.clear();
    }

}
