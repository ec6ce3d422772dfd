package com.tencent.transfer.tool;

import android.os.Environment;

import java.io.File;

/** The app's folders on the external storage; each path ends with a separator. */
public class StoragePaths {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "transfer" + File.separator;

    public static final String logDir = ROOT + "log" + File.separator;

    public static final String localDataDir = ROOT + "data" + File.separator;

    public static final String musicDir = ROOT + "music" + File.separator;

    public static final String softwareDir = ROOT + "software" + File.separator;
}
