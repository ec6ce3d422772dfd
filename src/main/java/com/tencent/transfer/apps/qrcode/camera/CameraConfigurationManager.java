/*
 * Holds the camera setup for the scanner. initCamera must run first: it records the surface rect
 * and the screen size and picks the preview size that setCameraParameters applies and the getters
 * return. setCameraParameters also selects auto focus when the camera supports it and turns the
 * display 90 degrees for portrait.
 */
package com.tencent.transfer.apps.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the preview size for the screen and sets the camera up for portrait scanning. The
 * camera's sizes are landscape, so the screen's long side is matched against their width.
 */
final class CameraConfigurationManager {
    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect surfaceRect;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initCamera(Camera camera, Rect surfaceRect) {
        this.surfaceRect = surfaceRect;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        // A 1080x1920 portrait screen becomes 1920x1080 here, so it can be compared with the
        // camera's landscape sizes.
        Point landscape = new Point(Math.max(screenResolution.x, screenResolution.y), Math.min(screenResolution.x, screenResolution.y));
        cameraResolution = findBestPreviewSize(camera.getParameters(), landscape);
    }

    void setCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Only the on-screen preview is turned; the frames the camera delivers stay landscape.
        camera.setDisplayOrientation(90);
    }

    Rect getSurfaceRect() {
        return surfaceRect;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    /** The supported size closest in area to the screen, among those of about its aspect ratio. */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // When the camera gives no list, the current preview size is kept.
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        float screenRatio = (float) screen.x / screen.y;
        Camera.Size best = null;
        float bestScore = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratioDiff = Math.abs((float) size.width / size.height - screenRatio);
            float areaDiff = Math.abs((float) size.width * size.height - (float) screen.x * screen.y) / ((float) screen.x * screen.y);
            // The lowest score wins, and aspect mismatch weighs four times as much as area
            // mismatch. For a 1920x1080 screen (ratio 1.778), 1280x720 scores 0 + |921600 -
            // 2073600| / 2073600 ≈ 0.556, while 1920x1080 scores 0 and wins.
            float score = ratioDiff * 4 + areaDiff;
            // Because the comparison is strict, the first of several equally scored sizes is kept.
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }
}
