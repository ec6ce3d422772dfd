/*
 * Process-wide owner of the media-count cache. getInstance uses double-checked locking on a
 * volatile field, so only the first caller's context is kept and later contexts are ignored. Each
 * loadMediaCounts call starts a new minimum-priority MediaDataLoader thread. That thread reads and
 * fills mediaCounts and the shared DataProcess. clearCache makes the next load count again.
 */
package com.tencent.transfer.ui.logic;

import android.content.Context;

import com.tencent.transfer.apps.data.DataProcess;
import com.tencent.transfer.apps.data.DataProcessListener;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.clientshift.BaseLogic;

import java.util.Map;

/**
 * @ClassName: MediaDataLogic
 * @Description: 读数据条数管理逻辑
 */
public class MediaDataLogic extends BaseLogic {

    DataProcess manager = null;
    DataProcessListener managerListener = new ManagerListener(MediaDataLogic.this);

    // 单态模式
    private static volatile MediaDataLogic instance = null;

    private MediaDataLogic(Context context) {
        this.context = context;
    }

    public void registerObserver(ILogicObsv obsv) {
        setLogicObsv(obsv);
    }

    public static MediaDataLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaDataLogic.class) {
                if (instance == null) {
                    instance = new MediaDataLogic(context);
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        mediaCounts = null;
    }

    /**
     * @Title: loadMediaCounts
     * @Description: 获取设备各种媒体数据的条数
     */
    public void loadMediaCounts() {
        Thread getMediaDataThread = new Thread(new MediaDataLoader(
                MediaDataLogic.this));
        getMediaDataThread.setPriority(Thread.MIN_PRIORITY);
        getMediaDataThread.start();
    }

    // 每类媒体文件的计数
    Map mediaCounts = null;

}
