package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

import java.util.ArrayList;

/**
 * Marker bound to one PictureListProvider. The reference is final and set only in the constructor.
 */
class PictureScanObserver implements Marker {

	final PictureListProvider pictureListProvider;

	PictureScanObserver( final PictureListProvider pictureListProvider  ){
		this.pictureListProvider = pictureListProvider;
	}

	/**
	 * Called by the native scanner (ScanFile) once for each matching file found.
	 */
	void onFileFound(String path) {
		if (pictureListProvider.pictureFiles == null) {
			pictureListProvider.pictureFiles = new ArrayList();
		}
		pictureListProvider.pictureFiles.add(path);
	}

}
