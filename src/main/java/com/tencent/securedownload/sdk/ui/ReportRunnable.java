/*
 * Sends a download report for one TaskInfo through the reporter held by a ShortCutGroupActivity,
 * creating that reporter on first use.
 */
package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.core.ServerCmdClient;
import com.tencent.securedownload.sdk.model.TaskInfo;
import com.tencent.securedownload.sdk.util2.NetworkUtils;

import protocol.DownloadReportRequest;

final class ReportRunnable
  implements Runnable
{
  private ShortCutGroupActivity activity;
  private final TaskInfo taskInfo;

  ReportRunnable(ShortCutGroupActivity paramShortCutGroupActivity, TaskInfo paramTaskInfo)
  {
    this.activity = paramShortCutGroupActivity;
    this.taskInfo = paramTaskInfo;
  }

  @Override
  public final void run()
  {
    // The reporter lives on the activity, so later runnables reuse the one built here.
    if (this.activity.reporter == null)
      this.activity.reporter = new ServerCmdClient();
    DownloadReportRequest localDownloadReportRequest = NetworkUtils.buildTaskRequest(this.taskInfo);
    // Nothing is sent when no request could be built from the task.
    if (localDownloadReportRequest != null)
      this.activity.reporter.checkResult(localDownloadReportRequest);
  }
}
