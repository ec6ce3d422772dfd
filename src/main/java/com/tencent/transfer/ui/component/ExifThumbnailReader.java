/*
 * Reads the thumbnail embedded in an image's EXIF data and returns its bytes, or null when the
 * file has none or cannot be opened; an IOException is only logged.
 */
package com.tencent.transfer.ui.component;

import android.media.ExifInterface;

import com.tencent.wscl.common.PLog;

import java.io.IOException;

class ExifThumbnailReader {

    final DecodeHandler decoder;

    ExifThumbnailReader(DecodeHandler decoder) {
        this.decoder = decoder;
    }

    public byte[] getThumbnail(String filePath) {
        byte[] b = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            b = exif.getThumbnail();
        } catch (IOException e) {
            PLog.debug("ImageManager2", "ExifInterface exception :" + e.getMessage());
        }
        return b;
    }

}
