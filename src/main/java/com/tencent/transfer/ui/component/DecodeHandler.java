/*
 * Runs on the image loader's background thread and turns each queued request into a cropped
 * bitmap, which it stores in the loader's cache and posts to the loader's result handler. Message
 * 1 carries an ImageRequest to decode, and message 3 quits the thread's looper. Decoding tries an
 * embedded EXIF thumbnail first. Without one, it falls back to a sampled decode of the image file
 * or to a video frame, chosen by the request's file type. Every decoded bitmap passes through
 * cropToFit before it is cached.
 */
package com.tencent.transfer.ui.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DecodeHandler extends Handler {

    final ImageLoader loader;

    public DecodeHandler(ImageLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 3:
                    // Quitting ends the worker thread; messages still pending on this looper are
                    // not delivered afterwards.
                    Looper.myLooper().quit();
                    break;
                case 1:
                    // A paused loader blocks this thread until it is resumed; a pause that comes
                    // before the thread wakes makes it wait again. An interrupt ends the wait.
                    synchronized (loader.lock) {
                        while (!loader.active) {
                            try {
                                loader.lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    // Checked again because an interrupt leaves the wait loop while the loader may
                    // still be paused; in that case the request is dropped without decoding.
                    if (loader.active) {
                        decode(msg);
                    }
                    break;
            }
        }
    }

    private void decode(Message msg) {
        Bitmap mBitmap = null;
        if (msg.obj != null && msg.obj instanceof ImageRequest) {
            ImageRequest param = (ImageRequest) msg.obj;
            String filePath = param.filePath;
            if (filePath != null) {
                byte[] data = null;
                if (Build.VERSION.SDK_INT > 4) {
                    // An embedded EXIF thumbnail, when present, wins over a full decode for either
                    // file type and is cropped the same way.
                    data = new ExifThumbnailReader(this).getThumbnail(filePath);
                }
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        mBitmap = loader.cropToFit(bitmap, param.width, param.height);
                    }
                } else {
                    // file type 1: image, 2: video
                    if (param.fileType == 1) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only pass fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        int mWidth = options.outWidth;
                        int mHeight = options.outHeight;
                        // Takes the smaller of the two integer source-to-target ratios. For
                        // example, a 4000x3000 source for a 200x100 target gives 20 and 30 and
                        // picks 20, so neither side falls below the target; a zero target side
                        // keeps the sample at 1.
                        int sampleSize = param.width == 0 || param.height == 0 ? 1 :
                                (mWidth / param.width > mHeight / param.height ?
                                mHeight / param.height : mWidth / param.width);
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        if (bitmap != null) {
                            mBitmap = loader.cropToFit(bitmap, param.width, param.height);
                        }
                    } else if (param.fileType == 2) {
                        // Video frames are read only above SDK 7; on older versions the result
                        // stays null.
                        Bitmap videoThumbnail = Build.VERSION.SDK_INT > 7 ? new VideoThumbnailReader(this).getVideoThumbnail(filePath) : null;
                        if (videoThumbnail != null) {
                            mBitmap = loader.cropToFit(videoThumbnail, param.width, param.height);
                        }
                    }
                }
                if (mBitmap != null) {
                    // A sized result is cached under the path with width and height appended as
                    // text, e.g. "/x.jpg" at 80x60 becomes "/x.jpg8060"; an unsized one goes under
                    // the bare path. An existing entry is kept, not replaced.
                    if (param.width != 0 && param.height != 0) {
                        if (loader.cache.getEntry(filePath + param.width + param.height) == null) {
                            loader.cache.putEntry(filePath + param.width + param.height, mBitmap);
                        }
                    } else if (loader.cache.getEntry(filePath) == null) {
                        loader.cache.putEntry(filePath, mBitmap);
                    }
                }
                // The result is posted even when it is null, so ResultHandler still frees the
                // loader to send its next request.
                if (loader.resultHandler != null) {
                    Message mMsg = loader.resultHandler.obtainMessage(2, mBitmap);
                    loader.resultHandler.sendMessage(mMsg);

                }
            }
        }
    }

}
