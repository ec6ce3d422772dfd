/*
 * Reads the per-app memory class, in megabytes, from ActivityManager; ImageLoader sizes its bitmap
 * cache from it.
 */
package com.tencent.transfer.ui.component;

import android.app.ActivityManager;
import android.content.Context;

class MemoryClassReader {

    final ImageLoader loader;

    MemoryClassReader(ImageLoader loader) {
        this.loader = loader;
    }


    public int getMemoryClass(Context context){
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        return am.getMemoryClass();
    }

}
