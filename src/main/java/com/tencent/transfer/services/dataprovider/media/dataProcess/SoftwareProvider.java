/*
 * Software stream provider that reports DATA_SOFTWARE_STREAM and uses StoragePaths.softwareDir as
 * its default save path.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.tool.StoragePaths;

public class SoftwareProvider extends MediaProvider {

	/**
	 * Copied once at class initialisation, whereas getDefaultSavePath reads
	 * StoragePaths.softwareDir on each call.
	 */
	public static final String softwareSavePath = StoragePaths.softwareDir;

	public final static DataType mDataType = DataType.DATA_SOFTWARE_STREAM;

	public SoftwareProvider(Context context) {
		super(context);
	}

	@Override
	protected String getDefaultSavePath() {
		return StoragePaths.softwareDir;
	}

	@Override
	public DataType getDataCtrlType() {
		return mDataType;
	}

}
