/*
 * Helps this app become the default SMS app on Android 4.4 and hand the role back later.
 * saveDefaultSmsPackage stores the current default under D_S_F_A_4_4 when it is another app,
 * requestDefault asks the user to pick this app, and restoreDefault asks for the stored package
 * again. The requesting and restoring flags record which dialog was last started until the caller
 * clears them.
 */
package com.tencent.transfer.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.text.TextUtils;

import com.tencent.wscl.common.PLog;

/**
 * 4.4设置默认短信应用的帮助类
 */
public class SmsDefaultHelper {
    private Context context;
    private boolean requesting = false;
    private boolean restoring = false;

    public SmsDefaultHelper(Context context) {
        this.context = context;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isDefaultSmsSupported() {
        try {
            // The returned package is ignored; only whether the call throws matters, as it does
            // where getDefaultSmsPackage does not exist.
            Telephony.Sms.getDefaultSmsPackage(context);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearRequesting() {
        requesting = false;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void clearRestoring() {
        restoring = false;
    }

    public boolean isDefaultSmsApp() {
        PLog.debug("SMSPermissionForKitKat", "isDefault()");
        String defaultSmsPackage = null;
        boolean ret = false;
        try {
            // If the query throws, the app is treated as already default and true is returned.
            defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            ret = true;
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            ret = true;
            return ret;
        }
        if (!TextUtils.isEmpty(defaultSmsPackage)) {
            String myPackageName = context.getPackageName();
            // Package names are compared ignoring case; an empty own package name counts as not
            // default.
            if (!TextUtils.isEmpty(myPackageName) && defaultSmsPackage.equalsIgnoreCase(myPackageName)) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * 系统已经存在其他的默认短信应用
     * @return
     * <li>true 存在
     */
    public boolean hasOtherDefaultSms() {
        boolean isExist = false;

        String smsPackage = null;
        try {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return isExist;
        }

        // True only when both the current default and the saved package are non-empty and differ;
        // for example a saved "a.b" and a current "a.b" give false.
        if (!TextUtils.isEmpty(smsPackage)) {
            String sharedSmsPackage = PrefsStore.getString("D_S_F_A_4_4", "");
            if (!TextUtils.isEmpty(sharedSmsPackage)) {
                if (!smsPackage.equalsIgnoreCase(sharedSmsPackage)) {
                    isExist = true;
                } else {
                    isExist = false;
                }
            } else {
                isExist = false;
            }
        } else {
            isExist = false;
        }

        return isExist;
    }

    /**
     * * 保存用户设置在前面的默认短信包名
     */
    public void saveDefaultSmsPackage() {
        String myPackageName = null;
        try {
            myPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // The current default is saved only when it is another app, so calling this after this app
        // has become default keeps the earlier saved package; it needs to run before
        // requestDefault to record the original app.
        if (!TextUtils.isEmpty(myPackageName) && !myPackageName.equalsIgnoreCase(context.getPackageName())) {
            PrefsStore.setString("D_S_F_A_4_4", myPackageName);
        }
    }
    
    /**
     * 弹出系统设置对话框让用户选择本应用为默认短信应用
     */
    public void requestDefault() {
        // Set before the dialog starts, and left set even if no activity handles the intent.
        requesting = true;

        PLog.debug("SMSPermissionForKitKat", "request()");

        try {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出系统设置对话框让用户选择原来的默认短信应用
     */
    public void restoreDefault() {
        requesting = false;
        restoring = true;

        PLog.debug("SMSPermissionForKitKat", "restore()");

        try {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            // If nothing was saved, an empty package name is sent.
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                    PrefsStore.getString("D_S_F_A_4_4", ""));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
