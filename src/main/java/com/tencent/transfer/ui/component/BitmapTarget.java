/*
 * Callback that receives a decoded bitmap together with the caller's id.
 */
package com.tencent.transfer.ui.component;

import android.graphics.Bitmap;

public interface BitmapTarget {

    public void setImageBitmap(int Id, Bitmap bitmap);

}
