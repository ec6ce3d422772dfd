/*
 * Runs queued APK installs one at a time. addToQueue offers an item and, if no install chain is
 * active, starts a thread that calls installNextFromQueue, which polls one item, marks it current,
 * reports state 1 and starts a silent install with this object as callback. Each result callback
 * reports state 2 (deleting the file) or 3 and calls installNextFromQueue again, so the chain
 * continues until the queue is empty, when installing is cleared and listeners get onQueueEmpty.
 * startScan is a separate one-off install reported through SilentInstallResultAdapter.
 */
package com.tencent.transfer.silentinstall;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.transfer.tool.ApkUtil;
import com.tencent.transfer.services.download.DownloadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SilentInstallManager implements SilentInstallCallback {
    public static final String TAG = SilentInstallManager.class.getSimpleName();
    private static SilentInstallManager instance = null;
    /**
     * Set by startScan and cleared by SilentInstallResultAdapter when that install's result
     * arrives.
     */
    AtomicBoolean scanning = new AtomicBoolean(false);

    private SilentInstallManager() {
    }

    public static SilentInstallManager getInstance() {
        synchronized (SilentInstallManager.class) {
            if (instance == null) {
                instance = new SilentInstallManager();
            }
        }
        return instance;
    }

    private LinkedBlockingQueue installQueue = new LinkedBlockingQueue();
    /**
     * True while an install chain runs; compareAndSet in addToQueue lets one caller start the
     * thread, and installNextFromQueue clears it on an empty queue.
     */
    private AtomicBoolean installing = new AtomicBoolean(false);
    /**
     * Shared with SilentInstallResultAdapter; listeners are notified in insertion order, and one
     * added twice is notified twice.
     */
    List listeners = new ArrayList();

    public void addListener(SilentInstallListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(SilentInstallListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void addToQueue(OperateDetail item) {
        PLog.i(TAG, "addToQueue," + item.name);

        // Skips an item already queued or the one installing now; the current item is compared by
        // reference.
        if (!installQueue.contains(item) && currentItem != item) {
            PLog.i(TAG, "!contains%%!= " + item.name);

            installQueue.offer(item);
        }
        // With installing false, the first call flips it to true and starts a thread; a call made
        // while that chain runs fails the compareAndSet and only enqueues.
        if (installing.compareAndSet(false, true)) {
            new Thread(new SilentInstallTask(this)).start();
        }
    }

    final void installNextFromQueue() {
        synchronized (this) {
            PLog.i(TAG, "doSilentInstallFromQueue,isInstalling=" + installing.get());
            if (null == installQueue) {
                PLog.i(TAG, "null==mSoftsToSilentInstall");
            } else {
                if (installQueue.peek() == null) {
                    PLog.i(TAG, "null==mSoftsToSilentInstall.peek()");
                    installing.set(false);
                    // Peeking again after clearing the flag covers an item offered after the first
                    // peek but before the clear: its addToQueue saw installing still true and
                    // started no thread, so this starts one.
                    if (installQueue.peek() != null && installing.compareAndSet(false, true)) {
                        new Thread(new SilentInstallTask(this)).start();
                    }
                    for (int i = 0; i < listeners.size(); i++) {
                        SilentInstallListener listener = (SilentInstallListener) listeners.get(i);
                        if (listener != null) {
                            listener.onQueueEmpty();
                        }
                    }

                } else {
                    // Stays current after its result until the next poll replaces it, so
                    // getCurrentItem returns the last item once the queue is empty.
                    currentItem = (OperateDetail) installQueue.poll();

                    currentItem.operateType = 1;
                    PLog.i(TAG, "mCurrentItem=" + currentItem.name);
                    for (int i = 0; i < listeners.size(); i++) {
                        SilentInstallListener listener = (SilentInstallListener) listeners.get(i);
                        if (listener != null) {
                            listener.onInstallProgress(currentItem, 1);
                        }
                    }
                    // silent install
                    ApkUtil.installAppSilent(currentItem.path, currentItem.md5, this);
                }
            }
        }
    }

    /**
     * 通知静默安装成功 更新UI显示状态
     */
    @Override
    public void onInstallSucceed(String packageName) {
        synchronized (this) {
            PLog.i(TAG,
                    "onSilentInstallSucceed,mCurrentItem=" + currentItem.name + " packageName="
                            + packageName);

            currentItem.operateType = 0;
            // Only a successful install deletes its package file; a failed item keeps its file.
            deleteFile(currentItem.path);
            for (int i = 0; i < listeners.size(); i++) {
                SilentInstallListener listener = (SilentInstallListener) listeners.get(i);
                if (listener != null) {
                    PLog.i(TAG, "null!=listener");
                    listener.onInstallProgress(currentItem, 2);
                }
            }

            installNextFromQueue();

        }
    }

    /**
     * 通知软件安装失败 更新UI显示状态
     */
    @Override
    public void onInstallFail(String packageName) {
        synchronized (this) {
            PLog.i(TAG, "onSilentInstallFail," + currentItem.name);
            currentItem.operateType = 0;
            for (int i = 0; i < listeners.size(); i++) {
                SilentInstallListener listener = (SilentInstallListener) listeners.get(i);
                if (listener != null) {
                    PLog.i(TAG, "null!=listener");
                    listener.onInstallProgress(currentItem, 3);
                }
            }

            installNextFromQueue();

        }
    }


    public LinkedBlockingQueue getInstallQueue() {
        PLog.i(TAG, "getInstallList,size=" + installQueue.size());
        return installQueue;
    }

    /**
     * 正在安装的软件item
     */
    private OperateDetail currentItem;

    public OperateDetail getCurrentItem() {
        return currentItem;
    }


    /**
     * 删除数据
     */

    public void deleteFile(String dataFile) {
        PLog.i(TAG, "delFile " + dataFile);
        DownloadUtil.deleteFile(dataFile);
    }

    /**
     * 静默安装 com.tencent.qqpim 的安装包，结果通过 onCleanFinished 通知监听者
     */
    public void startScan() {
        // Its result is ignored, so a repeat call while scanning still starts another install.
        scanning.compareAndSet(false, true);

        String belnoNorPkgName = "com.tencent.qqpim";
        String belnoNorApkPath = SoftwareUtil.getApkPath(belnoNorPkgName);
        ApkUtil.installAppSilent(belnoNorApkPath, belnoNorPkgName,
                new SilentInstallResultAdapter(this, belnoNorApkPath));
    }

    public boolean isScanning() {
        return scanning.get();
    }
}
