/*
 * Picture stream provider that reports DATA_PICTURE_STREAM and chooses storage folders on external
 * storage from Build.MODEL. Five listed model names, compared ignoring case, get /Camera/ for
 * photos and /Camera/Screenshots/ for screenshots. Every other model gets /DCIM/Camera/ and
 * /Pictures/Screenshots/. getPictureSavePath and getDefaultSavePath give the same photo folder,
 * one as a static call and one as the instance default.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tencent.transfer.services.dataprovider.access.DataType;

public class PictureProvider extends MediaProvider {

	private final static DataType mDataType = DataType.DATA_PICTURE_STREAM;

	/**
	 * All four paths are resolved once, when the class is initialised.
	 */
	private final static String photoSavePath1 = Environment
			.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
	private final static String photoSavePath2 = Environment
			.getExternalStorageDirectory().getPath() + "/Camera/";
	private final static String screenshotPath1 = Environment
			.getExternalStorageDirectory().getPath() + "/Pictures/Screenshots/";
	private final static String screenshotPath2 = Environment
			.getExternalStorageDirectory().getPath() + "/Camera/Screenshots/";

	public PictureProvider(Context context) {
		super(context);
	}

	public static String getPictureSavePath() {
		String saveDir = null;

		String model = Build.MODEL;
		if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
				|| model.equalsIgnoreCase("M032")
				|| model.equalsIgnoreCase("M030")
				|| model.equalsIgnoreCase("M031")
				) {
			saveDir = photoSavePath2;
		} else {
			saveDir = photoSavePath1;
		}
		return saveDir;
	}

	/**
	 * Uses the same model list as the photo path, so screenshots go under /Camera/ exactly when
	 * photos do.
	 */
	public static String getScreenShotSavePath() {
		String saveDir = null;

		String model = Build.MODEL;
		if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
				|| model.equalsIgnoreCase("M032")
				|| model.equalsIgnoreCase("M030")
				|| model.equalsIgnoreCase("M031")
				) {
			saveDir = screenshotPath2;
		} else {
			saveDir = screenshotPath1;
		}
		return saveDir;
	}

	@Override
	protected String getDefaultSavePath() {
		String saveDir = null;
		String model = Build.MODEL;
		if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
				|| model.equalsIgnoreCase("M032")
				|| model.equalsIgnoreCase("M030")
				|| model.equalsIgnoreCase("M031")
				) {
			saveDir = photoSavePath2;
		} else {
			saveDir = photoSavePath1;
		}
		return saveDir;
	}

	@Override
	public DataType getDataCtrlType() {
		return mDataType;
	}

}
