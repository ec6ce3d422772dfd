/*
 * Video stream provider that reports DATA_VIDEO_STREAM and chooses its default save folder from
 * Build.MODEL. Five listed model names, compared ignoring case, get /Camera/ on external storage,
 * and every other model gets /DCIM/Camera/.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tencent.transfer.services.dataprovider.access.DataType;

public class VideoProvider extends MediaProvider {

	private final static DataType mDataType = DataType.DATA_VIDEO_STREAM;

	/**
	 * Both candidate paths are built per instance, when the provider is constructed.
	 */
	private final String videoSavePath1 = Environment.getExternalStorageDirectory().getPath()
			+ "/DCIM/Camera/";
	private final String videoSavePath2 = Environment.getExternalStorageDirectory().getPath()
			+ "/Camera/";

	public VideoProvider(Context context) {
		super(context);
	}

	@Override
	protected String getDefaultSavePath() {
		String saveDir = null;
		final String model = Build.MODEL;
		if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
				|| model.equalsIgnoreCase("M032")
				|| model.equalsIgnoreCase("M030")
				|| model.equalsIgnoreCase("M031")
				) {
			saveDir = videoSavePath2;
		} else {
			saveDir = videoSavePath1;
		}
		return saveDir;
	}

	@Override
	public DataType getDataCtrlType() {
		return mDataType;
	}


}
