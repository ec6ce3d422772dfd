/*
 * A main-thread singleton that loads thumbnails of images and videos into BitmapTarget callbacks.
 * A cache hit is delivered at once. A miss becomes an ImageRequest pushed on a stack, and only one
 * request at a time goes to a background HandlerThread. The ready flag closes that gate until
 * ResultHandler delivers the result on the main looper and reopens it. Requests sent to the worker
 * sit in a FIFO queue so results are paired with them in order, and pause and resume hold the
 * worker back through lock and active.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.transfer.TApplication;
import com.tencent.wscl.crypto.MD5Util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class ImageLoader {

    /**
     * Set by the first getInstance call and read by getCachePath, so getCachePath needs
     * getInstance to have run first.
     */
    private static TApplication appContext;

    public BitmapCache cache;

    private static ImageLoader instance;

    Object lock = new Object();
    private Stack pendingStack = new Stack();
    /**
     * Requests sent to the worker, oldest first; ResultHandler pairs each result with the head of
     * this queue.
     */
    Queue inFlight = new LinkedList();

    Handler workerHandler;
    /**
     * True while no request is out with the worker; dispatchNext clears it and ResultHandler sets
     * it again.
     */
    boolean ready = true;
    /**
     * Built during construction, which getInstance restricts to the main thread, so this handler
     * runs on the main looper.
     */
    Handler resultHandler = new ResultHandler(this);
    boolean active = true;

    private ImageLoader(Context context) {
        // 24 MB is the fallback memory class when the API level is too old to query it.
        int memClass = 24;
        if (Build.VERSION.SDK_INT > 4) {
            memClass = new MemoryClassReader(this).getMemoryClass(context);
        }
        // an eighth of the memory class (capped at 32 MB), in bytes
        int cacheSize = 1024 * 1024 *
                (memClass > 32 ? 32 : memClass) / 8;
        // For example, a memory class of 24 gives 3145728 bytes (3 MB), and 64 is capped at 32,
        // giving 4 MB.
        cache = new BitmapCache(this, cacheSize);
    }

    public static ImageLoader getInstance(Context context) {
        // The check keeps the lazily built singleton and its result handler on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (appContext == null) {
            appContext = (TApplication) context.getApplicationContext();
        }
        if (instance == null) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    public void loadImage(BitmapTarget target, int Id, String filename, int fixedWidth,
                          int fixedHeight, int fileType) {
        if (target != null && filename != null && !filename.equals("")) {
            // The cache key is the file name with width and height appended as decimal text.
            Bitmap bitmap = (Bitmap) cache.getEntry(filename + fixedWidth + fixedHeight);
            if (bitmap != null) {
                deliverBitmap(target, Id, bitmap);
            } else {
                String cachePath = getCachePath(filename);
                // Names without an extension get no cache path, and the load is silently dropped.
                if (cachePath != null) {
                    enqueue(new ImageRequest(this, target,
                            Id, filename, cachePath, fixedWidth, fixedHeight, fileType));
                }
            }
        }
    }

    /**
     * Any queued request for the same file path and size is removed before pushing, and the stack
     * pops newest first. Repeated loads of one file at one size therefore collapse into a single
     * decode, served
     * before older requests.
     */
    private void enqueue(ImageRequest param) {
        Iterator iterator = pendingStack.iterator();
        while (iterator.hasNext()) {
            ImageRequest queued = (ImageRequest) iterator.next();
            if ((queued.filePath + queued.width + queued.height)
                    .equals(param.filePath + param.width + param.height)) {
                iterator.remove();
            }
        }
        pendingStack.add(param);
        dispatchNext();
    }

    /**
     * The worker thread is created on first use at priority 1 and lives until its looper is quit.
     * Nothing is sent while a request is out; otherwise the newest pending request goes out after
     * 50 ms and is recorded in inFlight.
     */
    final void dispatchNext() {
        if (workerHandler == null) {
            final HandlerThread localHandlerThread = new HandlerThread("image_loader");
            localHandlerThread.setPriority(1);
            localHandlerThread.start();
            workerHandler = new DecodeHandler(this, localHandlerThread.getLooper());
        }
        if (!ready) {
            return;
        }
        if (pendingStack.size() > 0) {
            ImageRequest request = ((ImageRequest) pendingStack.pop());
            Message msg = workerHandler.obtainMessage(1, request);
            workerHandler.sendMessageDelayed(msg, 50);
            ready = false;
            inFlight.add(request);
        }
    }

    /**
     * Center-crops to the target aspect ratio and scales to the target size, keeping the axis with
     * the smaller source-to-target ratio whole and trimming the other equally on both sides. For
     * example, 400x200 to 100x100 gives ratios 4 and 2, crops a 200x200 region from x=100 and
     * scales it by 0.5.
     */
    Bitmap cropToFit(Bitmap bitmap, int width, int height) {
        int left = 0;
        int top = 0;
        float ratioX = (float) bitmap.getWidth() / (float) width;
        float ratioY = (float) bitmap.getHeight() / (float) height;
        float top_scale;
        int mHeight, mWidth;
        if (ratioY < ratioX) {
            left = (int) (bitmap.getWidth() - width * ratioY) / 2;
            mHeight = (int) (width * ratioY);
            mWidth = (int) (height * ratioY);
            top_scale = 1 / ratioY;
        } else {
            top = (int) (bitmap.getHeight() - height * ratioX) / 2;
            mHeight = (int) (width * ratioX);
            mWidth = (int) (height * ratioX);
            top_scale = 1 / ratioX;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(top_scale, top_scale);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, left, top,
                mHeight, mWidth, matrix, true);
        return mBitmap;
    }

    void deliverBitmap(BitmapTarget target, int Id, Bitmap bitmap) {
        target.setImageBitmap(Id, bitmap);
    }

    /**
     * Builds the cache directory, a slash, the value MD5Util.encryptUtf8 returns for the name, and
     * the extension from the last dot, e.g. "a/b.jpg" ends in ".jpg"; a name with no dot gives
     * null.
     */
    public String getCachePath(String filename) {
        int i = filename.lastIndexOf('.');
        if (i == -1) {
            return null;
        }
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append(appContext.getCacheDir().toString()).append('/');
        sbuilder.append(MD5Util.encryptUtf8(filename)).append(filename.substring(i));
        return sbuilder.toString();
    }

    /**
     * Affects requests the worker reaches afterwards; a decode already running still finishes.
     */
    public void pause() {
        active = false;
    }

    /**
     * Notifying under the lock wakes a worker waiting in DecodeHandler.
     */
    public void resume() {
        active = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
