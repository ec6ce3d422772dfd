/*
 * Keeps the PictureListProvider it was constructed with, as a Marker that adds no methods of its
 * own.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import com.tencent.transfer.tool.Marker;

class PictureScanObserver implements Marker {

	final PictureListProvider pictureListProvider;

	PictureScanObserver( final PictureListProvider pictureListProvider  ){
		this.pictureListProvider = pictureListProvider;
	}

}
