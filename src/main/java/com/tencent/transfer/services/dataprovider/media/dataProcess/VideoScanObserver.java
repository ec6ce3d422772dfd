package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

/**
 * Keeps the VideoListProvider it was constructed with, as a Marker that adds no methods of its
 * own.
 */
class VideoScanObserver implements Marker {

	final VideoListProvider videoListProvider;

	VideoScanObserver( final VideoListProvider videoListProvider ){
		this.videoListProvider = videoListProvider;
	}

}
