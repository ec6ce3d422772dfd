/*
 * Serializable status message for a transfer in progress: state, data type, progress, current and
 * total counts, result code and final result, exception text, file name, a data type to cancel, a
 * sync key, add, update and repeat counts, a result list and a TransferMemory reference. Each
 * field has a plain getter and setter with no checks. A new message reads as TRANSFER_ALL_BEGIN
 * for TRANSFER_NONE with final result TRANSFER_SUCC until those fields are set.
 */
package com.tencent.transfer.sdk.access;

import com.tencent.transfer.services.transfer.memory.TransferMemory;

import java.io.Serializable;
import java.util.List;

/**
 * 传输的状态消息
 * 
 */
public class TransferStatusMsg implements Serializable {

    /**
     * Fixed stream version id; altering it breaks deserialization of messages written with the old
     * value.
     */
    private static final long serialVersionUID = -5960008293530452037L;

    /**
     * 状态
     */
    private UTransferState status = UTransferState.TRANSFER_ALL_BEGIN;

    /**
     * 传输数据类型
     */
    private UTransferDataType dataType = UTransferDataType.TRANSFER_NONE;

    /**
     * 进度
     */
    private int progress;

    /**
     * 错误码
     */
    private int resultCode;

    /**
     * 发送或者接收的结果
     */
    private List resultList;

    /**
     * 总数量
     */
    private int total;

    /**
     * 当前传输到多少
     */
    private int current;

    /**
     * 返回的最终结果
     */
    private UTransferRes finalResult = UTransferRes.TRANSFER_SUCC;

    // 异常信息
    private String exception;

    /**
     * 文件名称
     */
    private String fileName;

    /***
     * 要取消的数据类型
     */
    private int cancelDataType;

    /**
     * 同步key
     */
    private String syncKey;

    /**
     * 新增
     */
    private int add;

    /**
     * 更新
     */
    private int update;

    /**
     * 重复
     */
    private int repeat;

    /**
     * Held only by reference through gettMemory and settMemory; nothing in this class reads or
     * copies it.
     */
    private TransferMemory tMemory;

    public UTransferState getStatus() {
        return status;
    }

    public void setStatus(UTransferState status) {
        this.status = status;
    }

    public UTransferDataType getDataType() {
        return dataType;
    }

    public void setDataType(UTransferDataType dataType) {
        this.dataType = dataType;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No range is enforced, so values below zero or past total are stored as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * resultList is exposed under the names getResult and setResult; the same list object is
     * returned, so callers share it.
     */
    public List getResult() {
        return resultList;
    }

    /**
     * Stores the caller's list itself; null is accepted.
     */
    public void setResult(List list) {
        this.resultList = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public UTransferRes getFinalResult() {
        return finalResult;
    }

    public void setFinalResult(UTransferRes finalResult) {
        this.finalResult = finalResult;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Kept as a plain int rather than a UTransferDataType; this class does no conversion between
     * the two.
     */
    public int getCancelDataType() {
        return cancelDataType;
    }

    public void setCancelDataType(int cancelDataType) {
        this.cancelDataType = cancelDataType;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public TransferMemory gettMemory() {
        return tMemory;
    }

    public void settMemory(TransferMemory tMemory) {
        this.tMemory = tMemory;
    }

}
