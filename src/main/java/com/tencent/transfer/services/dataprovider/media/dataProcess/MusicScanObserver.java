/*
 * Keeps the MusicListProvider it was constructed with, as a Marker that adds no methods of its
 * own.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

class MusicScanObserver implements Marker {

	final MusicListProvider musicListProvider;

	MusicScanObserver( final MusicListProvider musicListProvider ){
		this.musicListProvider = musicListProvider;
	}

}
