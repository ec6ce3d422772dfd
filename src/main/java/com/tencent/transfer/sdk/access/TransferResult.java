/*
 * Serializable holder for the outcome of transferring one data type: the result and error code,
 * counts of succeeded, total, added, updated and repeated items, transferred and total flow,
 * elapsed time, an end flag and a list of local data records. Each field is read and written only
 * through its paired getter and setter, with no checks, so zero, negative or inconsistent values,
 * such as succNum above all, pass through unchanged.
 */
package com.tencent.transfer.sdk.access;

import java.io.Serializable;
import java.util.List;

/**
 * 数据传输结果
 */
public class TransferResult implements Serializable {

    /**
     * Fixed stream version id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 220334414353134788L;

    /**
     * 传输的数据类型
     */
    private UTransferDataType dataType;

    /**
     * 传输结果
     */
    private UTransferRes result;

    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 传输的成功数量
     */
    private int succNum;

    /**
     * 是否传输结束
     */
    private boolean isTransferEnd = true;

    /**
     * 总的数据数量
     */
    private int all;

    /**
     * 传输的流量大小
     */
    private int flow;

    /**
     * 总的流量大小
     */
    private int allFlow;

    /**
     * 传输耗时
     */
    private long time;
    
    /**
     * 新增的数量
     */
    private int addNum;
    /**
     * 更新的数量
     */
    private int updateNum;

    /**
     * 重复的数量
     */
    private int repeatNum;

    public UTransferRes getResult() {
        return result;
    }

    public void setResult(UTransferRes result) {
        this.result = result;
    }

    public UTransferDataType getDataType() {
        return dataType;
    }

    public void setDataType(UTransferDataType dataType) {
        this.dataType = dataType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSuccNum() {
        return succNum;
    }

    public void setSuccNum(int succNum) {
        this.succNum = succNum;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    /**
     * Raw List with no element type; the stored reference is returned, so a caller's changes show
     * in this result, and null is returned until it is set.
     */
    public List getLocalDataRecord() {
        return localDataRecord;
    }

    public void setLocalDataRecord(List localDataRecord) {
        this.localDataRecord = localDataRecord;
    }

    private List localDataRecord;

    public int getAllFlow() {
        return allFlow;
    }

    public void setAllFlow(int allFlow) {
        this.allFlow = allFlow;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }
    
    /**
     * Sets isTransferEnd, which starts true, so a result reads as ended unless this is called with
     * false.
     */
    public void setTransferEd(boolean isTransferEnd) {
        this.isTransferEnd = isTransferEnd;
    }
    
    public boolean isTransferEnd() { 
        return isTransferEnd;
    } 
    
}
