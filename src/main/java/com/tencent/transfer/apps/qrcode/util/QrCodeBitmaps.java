/*
 * Encodes text with the ZXing QR writer into a module matrix and copies it pixel by pixel into an
 * ARGB bitmap, black for set modules and white for the rest.
 */
package com.tencent.transfer.apps.qrcode.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a square black-on-white QR code bitmap.
 */
public final class QrCodeBitmaps {

    private QrCodeBitmaps() {
    }

    /**
     * @param text the text to encode, as UTF-8
     * @param size the side of the bitmap in pixels
     */
    public static Bitmap create(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module keeps the code itself large within the requested size.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // The matrix is read for its real dimensions, because the writer returns a larger matrix
        // when the code needs more pixels than the requested size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are laid out row by row to match setPixels with a stride of width. In a
        // 200-pixel-wide matrix, pixel (x=3, y=2) is at index 2 * 200 + 3 = 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
