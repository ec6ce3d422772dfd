/*
 * Gives the ZXing decoder a cropped window of a camera frame's luminance bytes and reads rows from
 * the frame array in place instead of copying it up front. The first dataWidth x dataHeight bytes
 * are read as one byte per pixel in row-major order, so pixel (x, y) of the window is at (top + y)
 * * dataWidth + left + x. Optional mirroring rewrites the window inside the caller's array, and
 * renderCroppedGreyscaleBitmap turns the same window into an opaque grey Bitmap.
 */
package com.tencent.transfer.apps.qrcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] data;
    private final int dataHeight;
    private final int dataWidth;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // Only the right and bottom edges are checked. A 200-wide window at left 400 in a 540-wide
        // frame is rejected because 600 > 540.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            reverseHorizontal(width, height);
        }
    }

    @Override // com.google.zxing.LuminanceSource
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A passed row that is long enough is reused, so bytes past width in a longer array keep
        // their old values.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(this.data, ((this.top + y) * this.dataWidth) + this.left, row, 0, width);
        return row;
    }

    @Override // com.google.zxing.LuminanceSource
    public byte[] getMatrix() {
        byte[] matrix;
        int width = getWidth();
        int height = getHeight();
        // When the window covers the whole frame the backing array itself is returned, not a copy,
        // so writes to it change the frame.
        if (width == this.dataWidth && height == this.dataHeight) {
            matrix = this.data;
        } else {
            int area = width * height;
            matrix = new byte[area];
            int inputOffset = (this.top * this.dataWidth) + this.left;
            // A full-width window is one contiguous block, so a single copy does it. Otherwise
            // each window row is copied and the offset advances by a whole frame row.
            if (width == this.dataWidth) {
                System.arraycopy(this.data, inputOffset, matrix, 0, area);
            } else {
                byte[] yuv = this.data;
                for (int y = 0; y < height; y++) {
                    System.arraycopy(yuv, inputOffset, matrix, y * width, width);
                    inputOffset += this.dataWidth;
                }
            }
        }
        return matrix;
    }

    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] yuv = this.data;
        int inputOffset = (this.top * this.dataWidth) + this.left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int grey = yuv[inputOffset + x] & 255;
                // grey * 65793 repeats the byte into the red, green and blue channels, and the OR
                // sets alpha to 255, so 128 becomes opaque 0xFF808080.
                pixels[outputOffset + x] = (grey * 65793) | (-16777216);
            }
            inputOffset += this.dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Mirrors each window row in place by swapping from both ends toward the middle. For width 5
     * it swaps positions 0 and 4, then 1 and 3, and leaves 2; bytes outside the window are
     * untouched.
     */
    private void reverseHorizontal(int width, int height) {
        byte[] yuv = this.data;
        int rowStart = (this.top * this.dataWidth) + this.left;
        for (int y = 0; y < height; y++) {
            int middle = rowStart + (width / 2);
            int x1 = rowStart;
            int x2 = (rowStart + width) - 1;
            while (x1 < middle) {
                byte temp = yuv[x1];
                yuv[x1] = yuv[x2];
                yuv[x2] = temp;
                x1++;
                x2--;
            }
            rowStart += this.dataWidth;
        }
    }
}
