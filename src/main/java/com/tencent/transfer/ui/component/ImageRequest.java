package com.tencent.transfer.ui.component;

/**
 * One queued thumbnail load of ImageLoader: the file to decode, its size and type (1 image,
 * 2 video), and the target with the id that the decoded bitmap goes back to.
 */
class ImageRequest {
    final ImageLoader loader;
    final BitmapTarget target;
    final int id;
    final String filePath;
    final String cachePath;
    final int width;
    final int height;
    final int fileType;

    ImageRequest(ImageLoader loader, BitmapTarget target, int id, String filePath, String cachePath,
                 int width, int height, int fileType) {
        this.loader = loader;
        this.target = target;
        this.id = id;
        this.filePath = filePath;
        this.cachePath = cachePath;
        this.width = width;
        this.height = height;
        this.fileType = fileType;
    }
}
