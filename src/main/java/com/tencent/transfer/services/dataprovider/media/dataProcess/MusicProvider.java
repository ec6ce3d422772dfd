/*
 * Stream provider for audio: all transfer logic comes from MediaProvider, and this class supplies
 * only the DATA_AUDIO_STREAM type and the music directory as the default save path.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.tool.StoragePaths;

/**
 * 数据源类，维护待传或传输数据的状态
 *
 */
public class MusicProvider extends MediaProvider {
    /* locals */
    //音频文件保存路径
    public static final String musicSavePath = StoragePaths.musicDir;

    /**
     * Reported by getDataCtrlType and passed with every listener event.
     */
    public static final DataType mDataType = DataType.DATA_AUDIO_STREAM;

    public MusicProvider(Context context) {
        super(context);
    }

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    @Override
    protected String getDefaultSavePath() {
        return musicSavePath;
    }

}
