/*
 * Collects video files for transfer and picks where received videos are stored. getAllEntityId
 * uses ScanFile to scan the assigned scan paths, or four default camera folders when none are
 * assigned, for five video extensions. It then converts each path held in videoFiles into an
 * ItemBase and clears that field. Build.MODEL decides the save path: five listed models use
 * /Camera/ on external storage, and every other model uses /DCIM/Camera/.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.tool.Marker;
import com.tencent.transfer.tool.ScanFile;
import com.tencent.wscl.crypto.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoListProvider extends MediaListProvider
{
    private final static DataType mDataType = DataType.DATA_VIDEO_LIST;
    /**
     * The type and path arrays are static and shared: getFileType, getVideoType, getFilePath and
     * getDefaultVideoPath return these same instances.
     */
    private static String[] videoType = {"mp4", "3gp", "mkv", "ts", "avi"};
    private static String[] videoPaths = {Environment.getExternalStorageDirectory().getPath()
            + "/DCIM/Camera/", Environment.getExternalStorageDirectory().getPath() + "/Camera/",
            Environment.getExternalStorageDirectory().getPath() + "/DCIM/100MEDIA/",
            Environment.getExternalStorageDirectory().getPath() + "/DCIM/100ANDRO/",
            };

    /**
     * Per-instance save paths, built when the provider is constructed.
     */
    private final String videoSavePath1 = Environment.getExternalStorageDirectory()
            .getPath() + "/DCIM/Camera/";
    private final String videoSavePath2 = Environment.getExternalStorageDirectory()
            .getPath() + "/Camera/";

    /**
     * Paths are read after each scan and reset to null before getAllEntityId returns.
     */
    private ArrayList videoFiles = null;

    /**
     * Observer given to each ScanFile, holding a reference back to this provider.
     */
    Marker scanFileObsv = new VideoScanObserver(this);

    public VideoListProvider(Context context)
    {
        super(context);
    }

    @Override
    public String[] getFilePath() {
        return videoPaths;
    }

    @Override
    public String[] getFileType() {
        return videoType;
    }

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    public static String[] getDefaultVideoPath()
    {
        return videoPaths;
    }

    public static String[] getVideoType()
    {
        return videoType;
    }

    @Override
    public List getAllEntityId() {
        List entityList = new ArrayList();
        ScanFile scan = new ScanFile(scanFileObsv, 11);

        String[] filetype = getVideoType();
        String[] paths = getAssignScanPath();
        String[] rootPath = null;

        // Only a null result selects the default folders; any non-null array, even an empty one,
        // goes to the scan unchanged.
        if (paths == null) {
            rootPath = getDefaultVideoPath();
        } else {
            rootPath = paths;
        }
        scan.scanPaths(0, null, filetype, rootPath);
        if (videoFiles != null) {
            for (Iterator i = videoFiles.iterator(); i.hasNext();) {
                final String filepath = (String) i.next();
                ItemBase info = new ItemBase();
                File f = new File(filepath);
                info.filePath = f.getAbsolutePath();
                info.hash = f.getPath();
                // title is an MD5 of file name and byte length, e.g. clip.mp4 of 4096 bytes hashes
                // clip.mp44096; hash keeps the path, and the name fills mimeType and thumbnail.
                info.title = MD5Util.md5Hex(f.getName() + f.length());
                info.fileSize = f.length();
                info.mimeType = f.getName();
                info.thumbnail = f.getName();
                entityList.add(info);
            }
        }
        // Clearing here keeps one call's paths from leaking into the next.
        videoFiles = null;
        return entityList;
    }

    @Override
    protected String getDefaultSavePath() {
        String saveDir = null;

        // Model names are compared ignoring case, using the same five names as VideoProvider and
        // the picture providers.
        String model = Build.MODEL;
        // 判断视频的存储路径
        if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
                || model.equalsIgnoreCase("M032")
                || model.equalsIgnoreCase("M030")
                || model.equalsIgnoreCase("M031")
                ) {
            saveDir = videoSavePath2;
        } else {
            saveDir = videoSavePath1;
        }
        return saveDir;
    }
}
