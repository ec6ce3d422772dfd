/*
 * Drives the QR scanner on the thread that creates it. It builds the decode hints, starts a decode
 * thread with its own looper, starts the preview and asks for one preview frame at a time. The
 * decode thread answers each frame with DECODE_FAILED, which leads to a request for the next
 * frame, or with DECODE_SUCCEEDED, which hands the result to the activity and pauses the scan. The
 * state field keeps frame and focus requests limited to PREVIEW; restartScan resumes from SUCCESS,
 * and quit ends in DONE.
 */
package com.tencent.transfer.apps.qrcode.scan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.transfer.apps.qrcode.camera.CameraManager;
import com.tencent.transfer.apps.qrcode.camera.PlanarYUVLuminanceSource;
import com.tencent.transfer.apps.qrcode.camera.ViewfinderResultCallback;
import com.tencent.transfer.ui.CodeCaptureActivity;
import com.tencent.wscl.common.PLog;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the activity's thread: starts the preview, hands each preview frame to a decode
 * thread, keeps the camera focusing, and passes a decoded code to the activity. After a success
 * the scan stops until restartScan.
 */
public final class CaptureHandler extends Handler {
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    private static final String TAG = "CaptureHandler";

    /**
     * PREVIEW means frames and focus are being requested, SUCCESS means a code was handed over and
     * requests are paused, and DONE means quit was called.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CodeCaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureHandler(CodeCaptureActivity activity, Vector decodeFormats, String characterSet,
            CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR codes are decoded unless the caller passes a non-empty format list.
        Collection<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.QR_CODE);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            formats = decodeFormats;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // This hint lets the reader report candidate points to the viewfinder while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(activity.getViewfinder()));
        decodeThread = new DecodeThread(this, hints);
        decodeThread.start();
        // The state starts as SUCCESS because restartPreviewAndDecode only acts from SUCCESS, and
        // that call starts the first scan.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus again while scanning; the callback posts this message after each pass.
                if (state == State.PREVIEW) {
                    cameraManager.requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                // No new frame is requested after this point until restartScan is called.
                activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
                break;
            case DECODE_FAILED:
                // Nothing found in this frame: ask for the next one.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /** Scans again after a decoded code has been handled. */
    public void restartScan() {
        restartPreviewAndDecode();
    }

    /** Stops the preview and the decode thread; the handler is not used afterwards. */
    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT stops the decode thread's looper, and the join waits at most 500 ms for the thread
        // to end.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            PLog.e(TAG, e.toString());
        }
        // Replies and focus ticks already queued are dropped, so none of them reaches the activity
        // after quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        // Acting only from SUCCESS means that calling restartScan while a scan is running does not
        // request a second frame alongside the first.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            cameraManager.requestAutoFocus(this, AUTO_FOCUS);
            activity.refreshViewfinder();
        }
    }

    /**
     * Decodes preview frames off the activity's thread. The frames come landscape from the
     * camera; they are turned upright first, since the framing rect is in portrait screen
     * coordinates.
     */
    private static final class DecodeThread extends Thread {
        private final CaptureHandler captureHandler;
        private final MultiFormatReader reader = new MultiFormatReader();
        private Handler handler;
        /**
         * Lock and wait point for getHandler; the handler exists only after run has prepared this
         * thread's looper.
         */
        private final Object ready = new Object();

        DecodeThread(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
            super("QR_DECODE");
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        Handler getHandler() {
            synchronized (ready) {
                // The caller waits until run has created the handler. On interrupt it restores the
                // interrupt flag and returns null.
                while (handler == null) {
                    try {
                        ready.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (ready) {
                // The handler is created after Looper.prepare, so it binds to this thread's
                // looper.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                // Wakes any getHandler caller now that the handler is set.
                ready.notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates the landscape luminance plane 90 degrees clockwise into a
                    // height-by-width image, so source pixel (x, y) lands in row x, column height
                    // - 1 - y. For a 4x2 frame, pixel (0, 0) goes to index 0 * 2 + 2 - 0 - 1 = 1.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            Result result = null;
            PlanarYUVLuminanceSource source = null;
            try {
                // Width and height are swapped here to match the rotated image.
                source = captureHandler.cameraManager.buildLuminanceSource(rotated, height, width);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } catch (RuntimeException e) {
                PLog.e(TAG, e.toString());
            } finally {
                // The reader is reset after every attempt, success or failure, so the next frame
                // starts from a clean state.
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(captureHandler, DECODE_SUCCEEDED, result);
                // A greyscale crop of the decoded area travels with the result for the activity to
                // use.
                message.getData().putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
                message.sendToTarget();
            } else {
                Message.obtain(captureHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
