/*
 * Scans the software directory, reads each file with ApkUtil.getApkInfo, keeps one entry per
 * distinct package and deletes the files of duplicates, then posts the list to the UI thread
 * through SourceListUpdateRunnable. A missing directory posts an empty list.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.tool.ApkUtil;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SourceListActivity implements Runnable {

    final InstallSoftActivity activity;

    SourceListActivity(InstallSoftActivity installsoftactivity) {
        activity = installsoftactivity;
    }

    @Override
    public void run() {
        List<OperateDetail> list = new ArrayList<OperateDetail>();
        // softwareDir is joined to entry names without a separator, so it must end with one.
        File files = new File(StoragePaths.softwareDir);
        if (files.exists() && files.isDirectory()) {
            String apkPaths[] = files.list();
            for (String apkPath : apkPaths) {
                PLog.info("InstallSoftActivity", "apkPath is " + apkPath);

                OperateDetail bean = ApkUtil
                        .getApkInfo(activity,
                                (new StringBuilder())
                                .append(StoragePaths.softwareDir)
                                .append(apkPath).toString());
                // Files ApkUtil cannot read are skipped and left on disk.
                if (bean == null) {
                    continue;
                }
                // Duplicates are judged by OperateDetail.equals; the first file found is kept and
                // later matches are deleted from storage.
                if (!list.contains(bean)) {
                    list.add(bean);
                } else {
                    // 重复的安装包直接删除
                    File deleteFile = new File(
                            (new StringBuilder())
                                    .append(StoragePaths.softwareDir)
                                    .append(apkPath).toString());
                    if (deleteFile != null && deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
            }

        }
        // runOnUiThread makes the update run on the UI thread whichever thread executes run().
        activity.runOnUiThread(new SourceListUpdateRunnable(this, list));
    }
}
