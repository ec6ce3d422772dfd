/*
 * Lists the audio files on the device as items for sending. It scans the assigned directories, or
 * the external storage root by default, for files with the listed extensions. getAllEntityId turns
 * each collected path into an ItemBase whose title is an MD5 of the name and size, and
 * MediaProvider looks items up by that title. Received audio goes to the music directory.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;
import android.os.Environment;

import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.tool.Marker;
import com.tencent.transfer.tool.ScanFile;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.wscl.crypto.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListProvider extends MediaListProvider {
    /* locals */
    private final static DataType mDataType = DataType.DATA_AUDIO_LIST;

    /**
     * Extensions passed to the scanner, without dots.
     */
    private static String[] audioType = new String[]{"mp3", "wav",
            "ogg", "mid", "aac", "m4a",};
    /**
     * Evaluated once when the class loads, so the default scan root is fixed for the process.
     */
    private static String[] audioPath = new String[]{Environment.getExternalStorageDirectory().getPath()};

    // 音频文件列表
    private ArrayList<String> musicFiles = null;

    @Override
    public String[] getFilePath() {
        return audioPath;
    }

    public MusicListProvider(Context context) {
        super(context);
    }

    Marker scanFileObsv = new MusicScanObserver(this);

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    /**
     * method: getDefaultMusicPath. <p/> description: get device default music
     * path
     *
     * @return
     */
    public static String[] getDefaultMusicPath() {
        return audioPath;
    }

    /**
     * method: getMusicType. <p/> description: get media support music file type
     *
     * @return
     */
    public static String[] getMusicType() {
        return audioType;
    }

    @Override
    public String[] getFileType() {

        return audioType;
    }


    @Override
    public List getAllEntityId() {
        List tmpItem = new ArrayList();
        ItemBase itemBase;
        ScanFile obj = new ScanFile(scanFileObsv,
                12);
        String[] musicFileType = getMusicType();
        String[] assignScanDirs = getAssignScanPath();
        // Directories from getAssignScanPath replace the default root whenever they are non-null.
        String[] realScanPath = (assignScanDirs == null ? getDefaultMusicPath()
                : assignScanDirs);
        obj.scanPaths(0, null, musicFileType, realScanPath);

        if (musicFiles != null) {
            for (String fileName : musicFiles) {
                itemBase = new ItemBase();
                File file = new File(fileName);
                itemBase.filePath = file.getAbsolutePath();
                itemBase.hash = file.getPath();
                // The title is the MD5 hex of the file name followed by its byte length, for
                // example "a.mp3" with 1024 bytes hashes "a.mp31024". Two files with the same name
                // and size get the same title.
                itemBase.title = MD5Util.md5Hex(file.getName()
                        + file.length());
                itemBase.fileSize = file.length();
                itemBase.mimeType = file.getName();

                // The receiver takes thumbnail as the name to save under, so only the bare name is
                // sent, never the directory.
                itemBase.thumbnail = file.getName();
                tmpItem.add(itemBase);
            }
        }
        // Cleared so that the next call does not return the same files again.
        musicFiles = null;

        return tmpItem;
    }

    @Override
    protected String getDefaultSavePath() {
        return StoragePaths.musicDir;
    }
}
