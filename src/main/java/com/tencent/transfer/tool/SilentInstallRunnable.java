/*
 * Installs an APK through a root shell on whichever thread runs it and reports the outcome by
 * package name to an optional callback. When the target package is this app itself and a callback
 * is set, it waits one second and reports success without running the install.
 */
package com.tencent.transfer.tool;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.silentinstall.SilentInstallCallback;
import com.tencent.wscl.common.PLog;

final class SilentInstallRunnable implements Runnable {

    //安装目标包名
    final String pkgName;
    final SilentInstallCallback cb;
    //安装包路径
    final String path;

    SilentInstallRunnable(String pkgName, SilentInstallCallback cb, String path) {
        this.pkgName = pkgName;
        this.cb = cb;
        this.path = path;
    }

    // 将参数中的单引号转义，使其可安全放在 shell 单引号字符串中
    private static String quoteArg(String arg) {
        // Each ' becomes '\'' (close the quote, an escaped quote, reopen). A path like a'b is
        // therefore sent as 'a'\''b' and stays one shell argument.
        return arg == null ? null : arg.replace("'", "'\\''");
    }

    @Override
    public void run() {
        if (pkgName.equals(AppContextHolder.context.getPackageName())) {
            PLog.info("ApkUtil", "packageName.equals(Global.CONTEXT.getPackageName()),is " + pkgName);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                PLog.error("ApkUtil", e.toString());
            }
            PLog.info("ApkUtil", "going to lie " + pkgName);
            // With no callback this branch does not return, so the install below still runs for
            // this app's own package.
            if (cb != null) {
                cb.onInstallSucceed(pkgName);
                return;
            }
        }
        com.root.shell.core.Shell shell = com.root.shell.core.ShellFactory.getInstance();
        shell.setRoot(true);
        // LD_LIBRARY_PATH is set for the pm process only, and -r lets pm replace an already
        // installed package.
        com.root.shell.core.ShellResult result = shell.execute("LD_LIBRARY_PATH=/vendor/lib*:/system/lib* pm install -r '" + quoteArg(path) + "'");
        PLog.info("ApkUtil",
                "fvck1,cmd=LD_LIBRARY_PATH=/vendor/lib*:/system/lib* pm install -r '" + quoteArg(path) + "'");
        PLog.info("ApkUtil", "fvck,result.stdout=" + result.getOutput());
        PLog.info("ApkUtil", "fvck,result.stderr=" + result.getError());
        PLog.info("ApkUtil", "fvck,result.success()=" + result.isSuccess());
        // Success is reported only when the exit code is 0. Any other value reports failure.
        if (result.getExitCode().intValue() == 0) {
            if (cb != null) {
                cb.onInstallSucceed(pkgName);
            }
        } else if (cb != null) {
            cb.onInstallFail(pkgName);
        }
    }
}
