/*
 * Keeps software-use records in a local DAO and sends them to the server in one batch. Tasks add
 * or replace records through addRecord, addRecordFull and insertRecord, each built by buildRecord.
 * uploadAll reads every stored record and reports 1, 0 or 2; it never deletes anything, so callers
 * decide whether to call clearLocal afterwards. The upload client exists only when the constructor
 * gets true, and instances built with false create none.
 */
package com.tencent.transfer.services.upload;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.cloud.ServerInteractBase;
import com.tencent.transfer.apps.cloud.SoftUseInfoRequest;
import com.tencent.transfer.apps.cloud.SoftUseInfoUploadInteract;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.NetworkUtil;
import com.tencent.wscl.common.PLog;

import java.util.List;

/**
 * 软件使用信息上传模块
 */
class SoftUseInfoUploader {
    private static final String TAG = null;
    /**
     * The DAO is built from the app-wide context when the instance is created, so that context
     * must already be set.
     */
    SoftwareUseInfoDao dao = new SoftwareUseInfoDao(AppContextHolder.context);
    ServerInteractBase uploadClient = null;

    /**
     * @param usePost 是否创建上传客户端
     */
    public SoftUseInfoUploader(boolean usePost) {
        if (usePost && uploadClient == null) {
            uploadClient = new SoftUseInfoUploadInteract();
        }
    }

    /**
     * 上传数据库所有操作记录
     *
     * @param useOriginLifecycle 是否用保存在数据库中的原始生命周期
     * @return 1上传成功 0上传失败 2没有数据上传
     */
    public int uploadAll(boolean useOriginLifecycle) {
        int uploadResult = 1;
        List<SoftUseInfoEntity> list = dao.getAllLogs();
        // A null or empty list skips the request entirely and yields 2.
        if (list != null && list.size() != 0) {
            for (SoftUseInfoEntity entity : list) {
                PLog.info("SoftUseInfoUpload", entity.toString());
            }
            // The request carries the device id, the whole list and one lifecycle value. With
            // useOriginLifecycle true it is the lifecycle stored in the first record, otherwise
            // the current ReleaseConfig key.
            SoftUseInfoRequest req = new SoftUseInfoRequest(DeviceInfo.getDeviceId(AppContextHolder.context), list, useOriginLifecycle ? list.get(0).getLifecycle() : ReleaseConfig.getKey());
            boolean isSuccess = false;
            // Only a reply message whose what equals 5 counts as success; any other value gives 0.
            if (uploadClient.buildMessage(req).what == 5) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            PLog.info("SoftUseInfoUpload", "isUploadSucc=" + isSuccess);
            PLog.info("SoftUseInfoUpload", "NET TYPE " + NetworkUtil.getNetworkType(AppContextHolder.context));

            uploadResult = isSuccess ? 1 : 0;
        } else {
            PLog.info("SoftUseInfoUpload", "no data in local db");
            uploadResult = 2;
        }
        return uploadResult;
    }

    /**
     * 删除本地所有上传记录
     */
    public void clearLocal() {
        dao.clearLogs();
    }

    /**
     * 新增软件操作记录
     *
     * @param softwareId    软件id
     * @param operationType 操作类型
     * @param packageName   包名
     * @return 添加成功或失败
     */
    public boolean addRecord(int softwareId, int operationType, String packageName) {
        // Progress and fail reason both default to 0.
        return addRecordFull(softwareId, operationType, 0, 0, packageName);
    }

    /**
     * 新增软件操作记录，带进度和失败原因
     */
    public boolean addRecordFull(int softwareId, int operationType, int succ, int failReason, String packageName) {
        // buildRecord takes failReason before succ, the reverse of this method's parameter order.
        // The arguments are passed swapped so each lands in the matching field.
        SoftUseInfoEntity entity = buildRecord(softwareId, operationType, failReason, succ, packageName);
        return dao.addLog(entity);
    }

    /**
     * 用新的操作记录更新上次的操作记录
     */
    public void insertRecord(int softwareId, int operationType, String packageName) {
        SoftUseInfoEntity entity = buildRecord(softwareId, operationType, 0, 0, packageName);
        // Replaces the last stored record instead of appending a new one.
        dao.updateLastLog(entity);
    }

    /**
     * Stamps the record with the current lifecycle key, network type and wall-clock time. Elapsed
     * time is fixed at 1, and the operation type is stored through setSucceeded. A null package
     * name leaves the parameter value unset.
     */
    private SoftUseInfoEntity buildRecord(int softwareId, int operationType, int failReason, int succ, String packageName) {
        SoftUseInfoEntity entity = new SoftUseInfoEntity();
        entity.setFeatureId(softwareId);
        entity.setLifecycle(ReleaseConfig.getKey());
        entity.setNetType(NetworkUtil.getNetworkType(AppContextHolder.context));
        entity.setSucceeded(operationType);
        entity.setElapsedTime(1);
        entity.setCurrentTime(System.currentTimeMillis());
        entity.setFailReason(failReason);
        entity.setProcess(succ);
        if (packageName != null) {
            entity.setParamValues(packageName);
        }
        return entity;
    }
}
