/*
 * Collects picture files for transfer and picks where received pictures are stored. getAllEntityId
 * runs a ScanFile over the assigned scan paths, or over four default camera folders when none are
 * assigned, filtering by five image extensions. It then turns each path held in pictureFiles into
 * an ItemBase and clears that field. The save path depends on Build.MODEL: five listed model names
 * map to /Camera/ on external storage, and all others map to /DCIM/Camera/.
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

public class PictureListProvider extends MediaListProvider
{
    private final static DataType mDataType = DataType.DATA_PICTURE_LIST;
    /**
     * Extensions are given without a leading dot; getFileType and getPictureType return this same
     * array.
     */
    private static final String[] photoType = {"jpg", "gif", "png", "bmp", "webp"};

    private static final String photoSavePath1 = Environment.getExternalStorageDirectory()
            .getPath() + "/DCIM/Camera/";
    private static final String photoSavePath2 = Environment.getExternalStorageDirectory()
            .getPath() + "/Camera/";
    /**
     * Default scan roots, used when getAssignScanPath returns null; getFilePath and
     * getDefaultPicturePath return this same array instance.
     */
    private static final String[] photoPath = {Environment.getExternalStorageDirectory().getPath()
            + "/DCIM/Camera/", Environment.getExternalStorageDirectory().getPath() + "/Camera/",
            Environment.getExternalStorageDirectory().getPath() + "/DCIM/100MEDIA/",
            Environment.getExternalStorageDirectory().getPath() + "/DCIM/100ANDRO/",
            };

    /**
     * Holds path strings read after each scan; getAllEntityId sets it back to null before
     * returning, so one call's results do not carry into the next.
     */
    private ArrayList pictureFiles = null;

    /**
     * Passed to every ScanFile this provider creates, and holds a reference back to this provider.
     */
    Marker scanFileObsv = new PictureScanObserver(this);

    public PictureListProvider(Context context)
    {
        super(context);
    }

    @Override
    public String[] getFilePath() {
        return photoPath;
    }

    @Override
    public String[] getFileType() {
        return photoType;
    }

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    public static String[] getDefaultPicturePath()
    {
        return photoPath;
    }

    public static String[] getPictureType()
    {
        return photoType;
    }

    @Override
    public List getAllEntityId() {
        List entityList = new ArrayList();
        ScanFile scan = new ScanFile(scanFileObsv, 10);

        String[] filetype = getPictureType();
        String[] paths = getAssignScanPath();

        String[] rootPath = null;
        // Only null selects the defaults; a non-null assigned array, even an empty one, is passed
        // to the scan unchanged.
        if (paths == null) {
            rootPath = getDefaultPicturePath();
        } else {
            rootPath = paths;
        }

        scan.scanPaths(0, null, filetype, rootPath);
        if (pictureFiles != null) {
            Iterator i;
            for (i = pictureFiles.iterator(); i.hasNext();) {
                final String filepath = (String) i.next();
                ItemBase info = new ItemBase();
                File f = new File(filepath);
                info.filePath = f.getAbsolutePath();
                // hash keeps the path and title is an MD5 of name plus byte length, e.g. a
                // 2048-byte a.jpg hashes the text a.jpg2048; the name also fills mimeType and
                // thumbnail.
                info.hash = f.getPath();
                info.title = MD5Util.md5Hex(f.getName() + f.length());
                info.fileSize = f.length();
                info.mimeType = f.getName();
                info.thumbnail = f.getName();
                entityList.add(info);
            }
        }
        // Clearing here means the next call sees only what its own scan leaves in pictureFiles.
        pictureFiles = null;
        return entityList;
    }

    @Override
    protected String getDefaultSavePath() {
        String saveDir = null;

        // equalsIgnoreCase makes the match case-insensitive, so m040 picks /Camera/ just as M040
        // does.
        String model = Build.MODEL;
        // 判断图片的存储路径
        if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
                || model.equalsIgnoreCase("M032")
                || model.equalsIgnoreCase("M030")
                || model.equalsIgnoreCase("M031")
                ) {
            saveDir = photoSavePath2;
        } else {
            saveDir = photoSavePath1;
        }
        return saveDir;
    }

    /**
     * Static copy of getDefaultSavePath's model check for callers that have no instance; both
     * lists of models have to stay identical for the two to agree.
     */
    public static String getDefaultPictureSavePath() {
        String saveDir = null;

        String model = Build.MODEL;
        // 判断图片的存储路径
        if (model.equalsIgnoreCase("M040") || model.equalsIgnoreCase("M351")
                || model.equalsIgnoreCase("M032")
                || model.equalsIgnoreCase("M030")
                || model.equalsIgnoreCase("M031")
                ) {
            saveDir = photoSavePath2;
        } else {
            saveDir = photoSavePath1;
        }
        return saveDir;
    }
}
