package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

import java.util.ArrayList;

/**
 * Marker bound to one MusicListProvider. The reference is final and set only in the constructor.
 */
class MusicScanObserver implements Marker {

	final MusicListProvider musicListProvider;

	MusicScanObserver( final MusicListProvider musicListProvider ){
		this.musicListProvider = musicListProvider;
	}

	/**
	 * Called by the native scanner (ScanFile) once for each matching file found.
	 */
	void onFileFound(String path) {
		if (musicListProvider.musicFiles == null) {
			musicListProvider.musicFiles = new ArrayList<String>();
		}
		musicListProvider.musicFiles.add(path);
	}

}
