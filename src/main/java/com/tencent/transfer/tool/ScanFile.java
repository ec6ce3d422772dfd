/*
 * Thin Java front for a native path scanner. scanPaths forwards its arguments to the native method
 * with dupeOn fixed to false.
 */
package com.tencent.transfer.tool;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.NativeLibLoader;

/**
 * Scan file
 *
 */

public class ScanFile {

    private final Marker callback;
    private final int mode;

    static {
        // Runs once, when the class is first loaded, so the app context must be set by then. The
        // native method cannot be called until "du" is loaded.
        NativeLibLoader.loadLibrary("du", AppContextHolder.context);
    }

    public ScanFile(Marker callback, int mode) {
        this.mode = mode;
        this.callback = callback;

    }

    public void scanPaths(long bytesIfInt, String[] paths, String[] excludePaths,
                          String[] excludeFiles) {
        nativeScanPaths(bytesIfInt, paths, excludePaths, excludeFiles, false);
    }

    public native void nativeScanPaths(long bytesIfInt, String[] paths, String[] excludePaths,
                                       String[] excludeFiles, boolean dupeOn);

}
