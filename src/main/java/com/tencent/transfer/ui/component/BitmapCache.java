/*
 * An LruCache of decoded bitmaps whose capacity is counted in bytes, not entries, so eviction
 * begins once the summed pixel sizes exceed the limit given at construction.
 */
package com.tencent.transfer.ui.component;

import android.graphics.Bitmap;

class BitmapCache extends android.util.LruCache<Object, Object> {

    final ImageLoader loader;

    BitmapCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    final Object getEntry(Object key) {
        return get(key);
    }

    final Object putEntry(Object key, Object value) {
        return put(key, value);
    }

    /**
     * Row bytes times height, e.g. a 100x100 ARGB_8888 bitmap counts 400 x 100 = 40000.
     */
    protected int sizeOfBitmap(String filename, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
