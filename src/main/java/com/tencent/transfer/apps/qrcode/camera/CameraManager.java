/*
 * Drives the device camera for QR scanning. openDriver opens and configures the camera,
 * startPreview and stopPreview bracket the preview, and requestPreviewFrame and requestAutoFocus
 * arm one-shot callbacks with a Handler and message code to report back on. Frames come back
 * through CameraPreviewCallback, and buildLuminanceSource crops each frame to the scan frame
 * before decoding. The scan frame is kept in screen coordinates by getFramingRect or
 * setManualFramingRect and scaled to preview size only when a frame is cropped. The open camera,
 * the previewing flag and the cached rects are shared by every method, so openDriver has to run
 * before the others do anything.
 */
package com.tencent.transfer.apps.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.tencent.wscl.common.PLog;

import java.io.IOException;

public final class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    private final CameraConfigurationManager configManager;
    private final Context context;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean invertImage;
    private boolean previewing;
    private final CameraPreviewCallback previewCallback;
    private int requestedFramingHeight;
    private int requestedFramingWidth;
    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        // Both callbacks are created once and reused for every request; only the handler and
        // message code stored in them change.
        this.previewCallback = new CameraPreviewCallback(this.configManager);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Opens the camera if needed. initCamera runs only on the first call, so the surfaceRect
     * passed on later calls is ignored. A size given earlier to setManualFramingRect is applied
     * here once and then cleared.
     */
    public void openDriver(SurfaceHolder holder, Rect surfaceRect) throws IOException {
        Camera theCamera = this.camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException();
            }
            this.camera = theCamera;
        }
        if (!this.initialized) {
            this.initialized = true;
            this.configManager.initCamera(theCamera, surfaceRect);
            if (this.requestedFramingWidth > 0 && this.requestedFramingHeight > 0) {
                setManualFramingRect(this.requestedFramingWidth, this.requestedFramingHeight);
                this.requestedFramingWidth = 0;
                this.requestedFramingHeight = 0;
            }
        }
        this.configManager.setCameraParameters(theCamera);
        theCamera.setPreviewDisplay(holder);
        // Reset on every open, so buildLuminanceSource passes false and frames are not mirrored.
        this.invertImage = false;
    }

    /**
     * Releases the camera and drops both cached rects so they are rebuilt for the next camera.
     * initialized and previewing are left as they are, so a later openDriver skips initCamera.
     */
    public void closeDriver() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
            this.framingRect = null;
            this.framingRectInPreview = null;
        }
    }

    public void startPreview() {
        Camera theCamera = this.camera;
        if (theCamera != null && !this.previewing) {
            try {
                theCamera.startPreview();
            } catch (Exception e2) {
                PLog.e(TAG, e2.getMessage());
            }
            // Set even when startPreview threw, so repeating the call does nothing until
            // stopPreview clears the flag.
            this.previewing = true;
        }
    }

    public void stopPreview() {
        if (this.camera != null && this.previewing) {
            this.camera.stopPreview();
            // Detaching the handlers keeps a late preview frame from being posted;
            // CameraPreviewCallback then only logs it.
            this.previewCallback.setHandler(null, 0);
            this.autoFocusCallback.setHandler(null, 0);
            this.previewing = false;
        }
    }

    /**
     * Asks for exactly one frame. The one-shot callback fires once and clears its handler after
     * posting, so each decode cycle must call this again. Nothing happens while the camera is
     * closed or not previewing.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = this.camera;
        if (theCamera != null && this.previewing) {
            this.previewCallback.setHandler(handler, message);
            theCamera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    /**
     * A RuntimeException from the camera's focus call is logged and not rethrown to the caller.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (this.camera != null && this.previewing) {
            this.autoFocusCallback.setHandler(handler, message);
            try {
                this.camera.autoFocus(this.autoFocusCallback);
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while focusing", re);
            }
        }
    }

    /**
     * Builds the default scan frame lazily and caches it until closeDriver clears it or
     * setManualFramingRect replaces it. Returns null while the camera is closed or the surface
     * size is unknown.
     */
    public Rect getFramingRect() {
        Rect theFramingRect = null;
        if (this.framingRect == null) {
            if (this.camera == null) {
                return theFramingRect;
            }
            Rect surfaceRect = this.configManager.getSurfaceRect();
            if (surfaceRect == null) {
                return theFramingRect;
            }
            // square frame whose side is 5/8 of the screen width
            int size = (this.configManager.getScreenResolution().x * 5) / 8;
            // The side length comes from the screen width, but the offsets come from the surface.
            // Example: screen width 1080 gives size 675; on a 1080x1920 surface left is
            // (1080-675)/2 = 202 and top is (1920-675)/4 = 311, giving Rect(202, 311, 877, 986).
            int leftOffset = (surfaceRect.width() - size) / 2;
            int topOffset = (surfaceRect.height() - size) / 4;
            this.framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
        }
        return this.framingRect;
    }

    /**
     * Before the first openDriver the size is only stored, and openDriver applies it once
     * initCamera has run. After that the size is clamped to the screen and centered on it, not on
     * the surface. A 1200x600 request on a 1080x1920 screen becomes Rect(0, 660, 1080, 1260).
     */
    public void setManualFramingRect(int width, int height) {
        if (this.initialized) {
            Point screenResolution = this.configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            this.framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Log.d(TAG, "Calculated manual framing rect: " + this.framingRect);
            this.framingRectInPreview = null;
            return;
        }
        this.requestedFramingWidth = width;
        this.requestedFramingHeight = height;
    }

    /**
     * data must be the preview frame whose width and height are passed with it, as
     * CameraPreviewCallback posts them.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = calculateFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), this.invertImage);
    }

    /**
     * Maps the screen-space frame to preview pixels by scaling x by width/screen.x and y by
     * height/screen.y, and uses the whole frame when no frame exists. Example: Rect(202, 311, 877,
     * 986) on a 1080x1920 screen with a 540x960 preview gives left 101, right 438, top 155 and
     * bottom (986+72)*960/1920 = 529.
     */
    private Rect calculateFramingRectInPreview(int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Rect theFramingRect = getFramingRect();
        if (theFramingRect != null) {
            Point screenResolution = this.configManager.getScreenResolution();
            rect.left = (theFramingRect.left * width) / screenResolution.x;
            rect.right = (theFramingRect.right * width) / screenResolution.x;
            rect.top = (theFramingRect.top * height) / screenResolution.y;
            // extend the crop 72 px below the framing rect, clamped to the screen
            int realHeight = theFramingRect.bottom + 72;
            if (realHeight > screenResolution.y) {
                realHeight = screenResolution.y;
            }
            rect.bottom = (realHeight * height) / screenResolution.y;
        }
        return rect;
    }
}
