/*
 * Implements the SDK background-service entry points as thin wrappers over the shared
 * "WsBackground" BackgroundManager, which each static helper looks up again. initForSdk must run
 * first: it stores the context in AppContextHolder, which wakeUpWeShare and ApLogicHelper read. It
 * then sets up logging, the transfer services and the background service, and reports channel info
 * once. attachBackground connects a BackgroundAttachListener, and stopBackgroundService halts the
 * Wi-Fi network logic before stopping the service.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.cloud.ChannelInfoReporter;
import com.tencent.transfer.backserver.TransferInit;
import com.tencent.transfer.sdk.access.IBackgroundServiceLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SDKVersion;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.services.TransferServiceInit;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.wscl.crypto.ByteCodec;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import java.util.Date;

public class BackgroundServiceLogic implements IBackgroundServiceLogic {
    private static void initServices(Context context) {
        new TransferServiceInit().init();
        new TransferInit().init(context);
    }

    private static void initBackgroundService(Context context) {
        BackgroundManager backgroundService = (BackgroundManager) WsServiceContext.getService("WsBackground");
        backgroundService.start(context);
    }

    /**
     * Any Throwable from stopping is printed and swallowed, so callers never see it.
     */
    private static void stopBackgroundServiceTasks() {
        BackgroundManager backgroundService = (BackgroundManager) WsServiceContext.getService("WsBackground");
        try {
            backgroundService.stop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void attachBackgroundService(Context context, ILogicObsv logicObserver) {
        BackgroundManager backgroundService = (BackgroundManager) WsServiceContext.getService("WsBackground");
        backgroundService.attach(context, new BackgroundAttachListener(logicObserver, context));
    }

    private static void detachBackgroundServiceTasks() {
        BackgroundManager backgroundService = (BackgroundManager) WsServiceContext.getService("WsBackground");
        backgroundService.detach();
    }

    /**
     * The preference flag persists, so the report runs until one call completes. The flag is
     * written only after reportChannelInfo returns, so an exception there leaves it unset for the
     * next initForSdk.
     */
    private static void sendChannelOnce() {
        if (!PrefsStore.getBoolean("key_is_has_send_channel", false)) {
            new ChannelInfoReporter().reportChannelInfo();
            PrefsStore.setBoolean("key_is_has_send_channel", true);
        }
    }

    /**
     * When disableLog is true, logcat and PLog file output are turned off while FileLogger and
     * both ReleaseConfig flags are turned on. The other branch does the reverse and also turns off
     * log encryption. The PLog file path and the two FileLogger directories are set in both cases.
     */
    private static void configureLogging(Context context, boolean disableLog) {
        if (disableLog) {
            PLog.setLogcatSwitch(false);
            PLog.setLogFileSwitch(false);
            FileLogger.setEnabled(true);
            ReleaseConfig.sdkEnabled = true;
            ReleaseConfig.netEnabled = true;
        } else {
            PLog.setLogcatSwitch(true);
            PLog.setLogFileSwitch(true);
            PLog.setLogEncrypt(false);
            FileLogger.setEnabled(false);
            ReleaseConfig.sdkEnabled = false;
            ReleaseConfig.netEnabled = false;
        }
        // The file name is the current time in yyyyMMddkkmmss form, so each initialization starts
        // a new log file.
        PLog.setLogFilePath(StoragePaths.logDir + DateFormat.format("yyyyMMddkkmmss", new Date()) + ".log");
        String logPathA = context.getFilesDir().getPath() + "/log/a/";
        FileLogger.setLogPaths(context.getFilesDir().getPath() + "/log/b/", logPathA);
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void setLog(boolean isLogCat, boolean isLogFile, String path, boolean isWriteToFile) {
        PLog.setLogcatSwitch(isLogCat);
        PLog.setLogFileSwitch(isLogFile);
        PLog.setLogFilePath(path);
        FileLogger.setEnabled(isWriteToFile);
    }

    private static void setSdkContext(Context context) {
        AppContextHolder.context = context;
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void initForSdk(Context context, boolean disableLog) {
        setSdkContext(context);
        configureLogging(context, disableLog);
        initServices(context);
        initBackgroundService(context);
        sendChannelOnce();
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void stopBackgroundService(Context context) {
        // The network logic is stopped first and then the service; failures while stopping the
        // service are swallowed.
        LogicFactory.getWifiNetworkLogic(context).stopLogic();
        stopBackgroundServiceTasks();
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void attachBackground(Context context, ILogicObsv logicObserver) {
        attachBackgroundService(context, logicObserver);
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void detachBackground() {
        detachBackgroundServiceTasks();
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void saveCustomName(String name) {
        AccountNameStore.setUserName(name);
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public String getCustomName() {
        return AccountNameStore.getUserName();
    }

    @Override // com.tencent.transfer.sdk.access.IBackgroundServiceLogic
    public void wakeUpWeShare(int action, String sign) {
        byte[] byteKey = EncryptTool.encryptWithKey("YOUR_SDK_SECRET".getBytes(), EncryptTool.getKey());
        byte[] encodedFor = ByteCodec.transform(byteKey);
        String base64Key = new String(encodedFor);
        Intent myIntent = new Intent();
        myIntent.setAction("com.tencent.transfer.action_sdk");
        myIntent.addCategory("com.tencent.transfer.category_sdk");
        myIntent.putExtra("We_Share_SDK_LC", SDKVersion.getLC());
        myIntent.putExtra("We_Share_SDK_Version_Name", "1.0");
        myIntent.putExtra("We_Share_SDK_Version_Code", 100);
        myIntent.putExtra("We_Share_SDK_Action", action);
        myIntent.putExtra("We_Share_SDK_KEY", base64Key);
        // getPackageInfo can throw for an unknown package. The extras added before it stay set,
        // only the version name is missing, and the broadcast below is still sent.
        try {
            myIntent.putExtra("BelnoNor_Secure_Signature_Md5", sign);
            myIntent.putExtra("BelnoNor_Secure_Package", AppContextHolder.context.getPackageName());
            myIntent.putExtra("BelnoNor_Secure_Version_Name", AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            PLog.error("BackgroundServiceLogic", e.toString());
        }
        AppContextHolder.context.sendBroadcast(myIntent);
    }
}
