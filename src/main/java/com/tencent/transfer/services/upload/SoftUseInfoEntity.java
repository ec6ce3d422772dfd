/*
 * Plain record for one row of the software_use_info table; SoftwareUseInfoDao writes and reads
 * every field here by column name. Numbers default to zero and text to an empty string, so an
 * entity whose fields were never set stores zeros and empty strings rather than nulls.
 */
package com.tencent.transfer.services.upload;

/**
 * 使用信息对象
 *
 */
public class SoftUseInfoEntity {

	/**
	 * Stored in the extra_int_key and extra_char_key columns, where the text column is limited to
	 * 128 characters.
	 */
	private int extraIntKey = 0;
    private String extraCharKey = "";
	
	/**
	 * The row's _id is filled only when reading a row. toContentValues never writes it, so each
	 * insert gets a fresh id.
	 */
	private int rowId = 0;
	private int featureId = 0;
	/**
	 * Lifecycle is stored in column lc (50 characters), succeeded in succ and elapsedTime in time.
	 */
	private String lifecycle = "";
	private int netType = 0;
	private int succeeded = 0;
	private int failReason = 0;
	private int elapsedTime = 0;
	private long currentTime = 0;
	private long process = 0;
	/**
	 * Stored in a VARCHAR(5000) column.
	 */
	private String paramValues = "";

	public void setFeatureId(final int featureId) {
		this.featureId = featureId;
	}

	public int getFeatureId() {
		return featureId;
	}

	public void setLifecycle(String lifecycle) {
		this.lifecycle = lifecycle;
	}

	public String getLifecycle() {
		return lifecycle;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public int getNetType() {
		return netType;
	}

	public void setSucceeded(int succeeded) {
		this.succeeded = succeeded;
	}

	public int getSucceeded() {
		return succeeded;
	}

	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}

	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public int getElapsedTime() {
		return elapsedTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setRowId(int rowid) {
		this.rowId = rowid;
	}

	public int getRowId() {
		return rowId;
	}

	public void setProcess(long process) {
		this.process = process;
	}

	public long getProcess() {
		return process;
	}

	public void setParamValues(String paramValues) {
		this.paramValues = paramValues;
	}

	public String getParamValues() {
		return paramValues;
	}

    /**
     * @return the extraIntKey
     */
    public int getExtraIntKey() {
        return extraIntKey;
    }

    /**
     * @return the extraCharKey
     */
    public String getExtraCharKey() {
        return extraCharKey;
    }

    /**
     * @param extraIntKey the extraIntKey to set
     */
    public void setExtraIntKey(int extraIntKey) {
        this.extraIntKey = extraIntKey;
    }

    /**
     * @param extraCharKey the extraCharKey to set
     */
    public void setExtraCharKey(String extraCharKey) {
        this.extraCharKey = extraCharKey;
    }
}
