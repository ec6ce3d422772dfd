/*
 * Extracts a micro-kind frame from a video through ThumbnailUtils, returning null when the file
 * cannot be read; DecodeHandler then crops it like an image.
 */
package com.tencent.transfer.ui.component;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

class VideoThumbnailReader {

    final DecodeHandler decoder;

    VideoThumbnailReader(DecodeHandler decoder) {
        this.decoder = decoder;
    }

    public Bitmap getVideoThumbnail(String videoPath){
        Bitmap bitmap =
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        return bitmap;
    }
}
