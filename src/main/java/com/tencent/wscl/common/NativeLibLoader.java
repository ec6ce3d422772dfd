/*
 * Loads a native library, first probing a lib directory derived from the app's cache directory and
 * then falling back to the system search path. Candidate files are tried with System.load in a
 * fixed order, each only if it exists; a failed load is printed and skipped, and the method
 * returns true as soon as any attempt succeeds.
 */
package com.tencent.wscl.common;

import android.content.Context;

import java.io.File;

/**
 * 加载本地库的帮助类
 */
public class NativeLibLoader {
    
    /**
	 * 加载优先级由高到低： 1.先从cache的上一级开始找 2.从系统库路径去查找
	 * 
	 * @param libName
	 * @return
	 */
    public static boolean loadLibrary(String libName, Context context) {
        String libPath = null;
        try {
            libPath = context.getCacheDir().toString();
            if (libPath.endsWith("/")) {
                libPath = libPath.substring(0, libPath.length() - 2);
            }
            // The lib directory sits beside the cache directory: "/data/data/pkg/cache" gives
            // "/data/data/pkg/lib/". A path without '/' leaves libPath empty, and then only
            // System.loadLibrary is tried.
            int index = libPath.lastIndexOf('/');
            if (index != -1) {
                libPath = libPath.substring(0, index) + "/lib/";
            } else {
                libPath = "";
            }
        } catch (Throwable e1) {
            // If getCacheDir fails, the package's data directory itself is searched, without a
            // "lib/" part.
            libPath = "/data/data/" + context.getPackageName() + "/";
            e1.printStackTrace();
        }
        if (libPath.length() != 0) {
            boolean flag = false;
            if (new File(libPath + libName).exists()) {
                try {
                    System.load(libPath + libName);
                    flag = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            String libraryTempName;
            // libraryTempName keeps the ".so" form for the prefix attempt, so "foo" is tried as
            // "foo.so" and then "libfoo.so".
            if (!flag && !libName.endsWith(".so")) {
                libraryTempName = libName + ".so";
                if (new File(libPath + libraryTempName).exists()) {
                    try {
                        System.load(libPath + libraryTempName);
                        flag = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                libraryTempName = libName;
            }
            // 尝试以 lib 前缀的形式来加载so
            if (!flag && !libraryTempName.startsWith("lib")) {
                libraryTempName = "lib" + libraryTempName;
                if (new File(libPath + libraryTempName).exists()) {
                    try {
                        System.load(libPath + libraryTempName);
                        flag = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!flag) {
                try {
                    System.loadLibrary(libName);
                    flag = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return flag;
        } else {
            try {
                System.loadLibrary(libName);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
