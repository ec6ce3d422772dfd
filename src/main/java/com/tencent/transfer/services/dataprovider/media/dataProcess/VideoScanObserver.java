package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

import java.util.ArrayList;

/**
 * Marker bound to one VideoListProvider. The reference is final and set only in the constructor.
 */
class VideoScanObserver implements Marker {

	final VideoListProvider videoListProvider;

	VideoScanObserver( final VideoListProvider videoListProvider ){
		this.videoListProvider = videoListProvider;
	}

	/**
	 * Called by the native scanner (ScanFile) once for each matching file found.
	 */
	void onFileFound(String path) {
		if (videoListProvider.videoFiles == null) {
			videoListProvider.videoFiles = new ArrayList();
		}
		videoListProvider.videoFiles.add(path);
	}

}
