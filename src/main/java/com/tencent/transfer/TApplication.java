/*
 * Sets up process-wide services when the app starts, in a fixed order: background service logic, a
 * crash handler, crash report setup, then two further initializers; it also holds an install state
 * shared across threads.
 */
package com.tencent.transfer;

import android.app.Application;

import com.shell.root.init.RootShellInitializer;
import com.tencent.feedback.eup.b_2;
import com.tencent.feedback.eup.jni.NativeExceptionUpload;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.services.download.InstallState;
import com.tencent.transfer.tool.CrashReportHandler;
import com.tencent.transfer.tool.util.CrashHandler;

public class TApplication
  extends Application
{
  /**
   * Volatile so a write from one thread is seen by others; starts as NOT_INSTALL.
   */
  public static volatile InstallState installState = InstallState.NOT_INSTALL;

  @Override
  public void onCreate()
  {
    super.onCreate();
    LogicFactory.getBackgroundServiceLogic().initForSdk(getApplicationContext(), true);
    new CrashHandler(new CrashReportHandler());
    // initCrashReport reads AppContextHolder.context rather than this, so that field must already
    // be set when this runs.
    initCrashReport(true, true);
    com.tencent.beacon.f.a_2.a(this);
    RootShellInitializer.init(this, 100);
  }

  private void initCrashReport(boolean paramBoolean1, boolean paramBoolean2)
  {
    // A false first flag skips all setup; the dump directory part needs both flags true.
    if (paramBoolean1)
    {
      b_2.a(AppContextHolder.context);
      // native crash dumps are written to the app's "tomb" directory
      if (paramBoolean2)
      {
        String str = AppContextHolder.context.getDir("tomb", 0).getAbsolutePath();
        NativeExceptionUpload.setNativeLogMode(5);
        b_2.a(AppContextHolder.context, str, false);
      }
    }
  }
}
