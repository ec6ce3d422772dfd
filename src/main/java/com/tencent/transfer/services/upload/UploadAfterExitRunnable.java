/*
 * Uploads stored records with retries, then keeps a persisted counter and a TimeScheduler alarm in
 * step with the outcome. The loop ends on "no data" (2), on success (1, after clearing the local
 * store), or once failures exceed retryTimes, and it sleeps 10 seconds between attempts.
 * Afterwards a success or empty result cancels any pending alarm. A failure may schedule a
 * one-hour alarm depending on callFrom, and the counter caps how many times alarm-triggered runs
 * reschedule.
 */
package com.tencent.transfer.services.upload;

import android.content.Context;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;
import com.tencent.wscl.common.TimeScheduler;
import com.tencent.wscl.wsframework.services.base.TaskListener;

public class UploadAfterExitRunnable extends UploadTaskBase {
    int retryTimes = 0;//最大重试次数
    int callFrom = 0;//调用来源
    private Context context;

    public UploadAfterExitRunnable(TaskListener handler, boolean usePost, int retryTimes, int callFrom, Context context) {
        super(handler, usePost);
        this.retryTimes = retryTimes;
        this.callFrom = callFrom;
        this.context = context;
    }

    @Override
    public void run() {
        int failRetryCount = 0;
        int result;
        while (true) {
            PLog.info("SoftUseInfoRunableUploadAfterExit", "begin uploadAllSoftUseInfo() reTryTimes = " + retryTimes);
            result = uploader.uploadAll(false);
            if (result == 2) {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "no data to upload");
                break;
            } else if (result == 1) {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "upload succ");
                uploader.clearLocal();
                break;
            } else {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "upload fail");
                failRetryCount++;
                // With retryTimes 2 the upload is tried at most three times: failures 1 and 2
                // sleep and retry, and failure 3 exceeds 2 and stops. retryTimes 0 means a single
                // attempt.
                if (failRetryCount > retryTimes)
                    break;
            }

            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // 取闹钟时间注册
        long alarmTime = SharedSettings.getLong("k_a_r_t", 0);
        PLog.info("SoftUseInfoRunableUploadAfterExit", "alarmTime = " + alarmTime + " mContext = " + context);
        if (result == 2 || result == 1) {
            PLog.info("SoftUseInfoRunableUploadAfterExit", "upload result none or succ");
            // A stored counter above 0 marks an alarm left by an earlier failure. Only then are
            // the alarm cancelled and the counter reset.
            if (alarmTime > 0) {
                TimeScheduler.cancel(context, 0);
                SharedSettings.setLong("k_a_r_t", 0);
            }
        } else {
            PLog.info("SoftUseInfoRunableUploadAfterExit", "upload result fail");
            // A network-change call leaves the alarm and counter as they are.
            if (callFrom == 1) {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "CALL_FROM_NET_CHANGE");
            } else if (callFrom == 0) {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "CALL_FROM_EXIT_APP");
                // From app exit, an alarm of 3600000 ms (one hour) is scheduled only when the
                // counter is 0, which then becomes 1.
                if (alarmTime == 0) {
                    TimeScheduler.schedule(context, 3600000L, 0);
                    SharedSettings.setLong("k_a_r_t", (alarmTime + 1));
                }
            } else if (callFrom == 2) {
                PLog.info("SoftUseInfoRunableUploadAfterExit", "CALL_FROM_EXIT_ALARM");
                // From the alarm itself, each failure adds one and reschedules. At 47 it schedules
                // once more and stores 48, and the next failing alarm run cancels and resets to 0.
                if (alarmTime < 48L) {
                    TimeScheduler.schedule(context, 3600000L, 0);
                    SharedSettings.setLong("k_a_r_t", (alarmTime + 1));
                } else {
                    TimeScheduler.cancel(context, 0);
                    SharedSettings.setLong("k_a_r_t", 0);
                }
            }
        }
    }
}
