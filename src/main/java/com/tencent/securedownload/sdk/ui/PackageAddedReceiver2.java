/*
 * Reacts to a package-installed broadcast by updating a ShortCutActivity's download button and
 * creating its shortcut when the installed package is the one the activity shows, and passes each
 * installed package name on to the activity's download task.
 */
package com.tencent.securedownload.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PackageAddedReceiver2 extends BroadcastReceiver
{
  private ShortCutActivity activity;

  public PackageAddedReceiver2(ShortCutActivity paramShortCutActivity)
  {
    this.activity = paramShortCutActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
    {
      String str = paramIntent.getDataString();
      if (!TextUtils.isEmpty(str))
      {
        // strip the "package:" scheme prefix
        if (str.startsWith("package:"))
          str = str.substring(8, str.length());
        if (str.equals(this.activity.shortCutInfo.packageName))
        {
          this.activity.downloadButton.setEnabled(false);
          this.activity.downloadButton.setButtonText("立即打开");
          this.activity.createShortcut();
        }
        // Runs whether or not the name matched, so the task hears of every installed package; it
        // is skipped while downloadTask is null.
        if (this.activity.downloadTask != null)
          this.activity.downloadTask.onPackageEvent(0, str);
      }
    }
  }
}
