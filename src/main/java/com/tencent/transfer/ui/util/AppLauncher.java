/*
 * Launches system and vendor apps (image and video viewers, contacts, messaging, call log,
 * browser, calendar) and the in-app install screen. Each one works through a chain of intents,
 * where a later intent is tried only if the earlier ones threw. Launch failures are caught inside
 * each attempt and reported as a boolean or, for the two media viewers, as an int code.
 * Build.MODEL and the SDK level decide which explicit components are tried, or whether a step is
 * skipped.
 */
package com.tencent.transfer.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.MediaStore;

import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.services.download.InstallState;
import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.transfer.ui.InstallSoftActivity;
import com.tencent.wscl.common.PLog;

/**
 * Holds only static helpers and no state; every method needs a Context that can start activities.
 */
public class AppLauncher
{

    /**
     * open image viewer to view images in the sdcard
     * 
     * @return 0 if an app was launched, 1 if the sdcard is not mounted, 2 on failure,
     *         3 if no matching activity was found
     */
    public static int openImageViewer(Context c)
    {
        // Starts at 2 so that models outside both special groups fall through to the generic
        // viewer step below, which runs only while result is still 2.
        int result = 2;
        // An unmounted card returns 1 at once, without any launch attempt.
        if (!FileUtil.isSdCardMounted())
        {
            result = 1;
        }
        else
        {
            String model = Build.MODEL;
            // These models first try an explicit vendor album component; success sets 0 and skips
            // the generic step.
            if (model.equalsIgnoreCase("HTC 802d") || model.equalsIgnoreCase(" HTC X920e")
                    || model.equalsIgnoreCase("HTC X315e"))
            {
                try
                {
                    Intent newIt = new Intent();
                    newIt.setClassName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainDropList");
                    c.startActivity(newIt);
                    result = 0;
                }
                catch (Exception e)
                {
                    result = 2;
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    result = 2;
                }
            }
            else if (model.equalsIgnoreCase("CoolPad8020+") || model.equalsIgnoreCase("GT-I8150"))
            {
                try
                {
                    Intent newIt = new Intent();
                    newIt.setClassName("com.cooliris.media", "com.cooliris.media.Gallery");
                    c.startActivity(newIt);
                    result = 0;
                }
                catch (Throwable e)
                {
                    result = 2;
                }
            }

            try
            {
                // Runs only if nothing has launched yet and the model is not one of the two
                // excluded ones; excluded models go straight to the media-store fallback. Example:
                // a "GT-I8150" whose gallery component is missing keeps 2 and tries the typed
                // intent here.
                if (result == 2 && !model.equals("Lenovo A298t") && !model.equals("E860"))
                {
                    Intent intent2 = new Intent();
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setType("image/*");
                    intent2.setAction(Intent.ACTION_VIEW);
                    c.startActivity(intent2);
                    result = 0;
                }
            }
            catch (ActivityNotFoundException e1)
            {
                // ActivityNotFoundException must be caught before Exception because it is a
                // subclass, and Java rejects the reverse order. A 3 here still lets the fallback
                // below run.
                result = 3;
            }
            catch (Exception e)
            {
                result = 2;
                e.printStackTrace();
            }
            catch (Throwable e)
            {
                result = 2;
                e.printStackTrace();
            }

            // Any non-zero code, including 3 from the typed intent, triggers one last try with the
            // external images content URI; its outcome becomes the final result.
            if (result != 0)
            {
                try
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    c.startActivity(i);
                    result = 0;
                }
                catch (ActivityNotFoundException e1)
                {
                    result = 3;
                }
                catch (Exception e)
                {
                    result = 2;
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    result = 2;
                }
            }
        }
        return result;
    }

    /**
     * open video viewer to view all videos in the sdcard
     * 
     * @return 0 if an app was launched, 1 if the sdcard is not mounted, 2 on failure,
     *         3 if no matching activity was found
     */
    public static int openVideoViewer(Context c)
    {
        int result = 2;
        if (!FileUtil.isSdCardMounted())
        {
            result = 1;
        }
        else
        {
            String model = Build.MODEL;

            // The two excluded models return 2 with no launch attempt at all, unlike
            // openImageViewer, which still tries its media-store fallback for them.
            if (model.equals("Lenovo A298t") || model.equals("E860"))
            {
                result = 2;
            }
            else
            {
                result = 3;
                // Listed models try the vendor album component; all others try ACTION_VIEW on the
                // external video content URI. Each step after this runs only if the step before
                // did not yield 0.
                if (model.equalsIgnoreCase("HTC 802d") || model.equalsIgnoreCase(" HTC X920e")
                        || model.equalsIgnoreCase("HTC X315e"))
                {
                    try
                    {
                        Intent newIt = new Intent();
                        newIt.setClassName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainDropList");
                        c.startActivity(newIt);
                        result = 0;
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        result = 3;
                    }
                    catch (Exception e)
                    {
                        result = 2;
                        e.printStackTrace();
                    }
                    catch (Throwable e)
                    {
                        result = 2;
                    }
                }
                else
                {
                    result = 3;
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        c.startActivity(i);
                        result = 0;
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        result = 3;
                    }
                    catch (Exception e)
                    {
                        result = 2;
                        e.printStackTrace();
                    }
                    catch (Throwable e)
                    {
                        result = 2;
                    }
                }
                // Second fallback, an explicit video browser component. Each step overwrites
                // result, so earlier codes are discarded.
                if (result != 0)
                {
                    result = 3;
                    try
                    {
                        Intent in = new Intent();
                        in.setClassName("com.android.music", "com.android.music.VideoBrowserActivity");
                        c.startActivity(in);
                        result = 0;
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        result = 3;
                    }
                    catch (Exception e)
                    {
                        result = 2;
                        e.printStackTrace();
                    }
                    catch (Throwable e)
                    {
                        result = 2;
                    }
                }
                // Last fallback, another album component. If it also fails, its code is returned:
                // 3 when the activity is absent, 2 for other errors.
                if (result != 0)
                {
                    try
                    {
                        Intent newIt = new Intent();
                        newIt.setClassName("com.htc.album", "com.htc.album.AlbumTabSwitchActivity");
                        c.startActivity(newIt);
                        result = 0;
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        result = 3;
                    }
                    catch (Exception e)
                    {
                        result = 2;
                        e.printStackTrace();
                    }
                    catch (Throwable e)
                    {
                        result = 2;
                    }
                }
            }

        }
        return result;
    }

    /**
     * open contacts for user to view
     */
    public static boolean openContacts(Context context)
    {
        // A null context returns false before any intent is built.
        if (context == null)
        {
            return false;
        }

        // 1. first, we need to try to raise the "contact" activity via an intent
        boolean contactViewSuccess = tryOpenContactsUri(context);

        // 2. second, if we are not success, we need to try to raise what we
        // assume to be the primary contact activity.
        if (!contactViewSuccess)
        {
            // Runs only when the view intent threw; the result of this explicit component attempt
            // is returned as is.
            contactViewSuccess = tryOpenContactsActivity(context);
        }

        return contactViewSuccess;
    }

    /**
     * try open contacts via uri intent
     */
    private static boolean tryOpenContactsUri(Context c)
    {
        boolean succ = false;
        // Only Exception is caught, so Errors reach the caller; the message is logged under the
        // shared tag.
        try
        {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Contacts.People.CONTENT_URI);
            c.startActivity(it);
            succ = true;
        }
        catch (Exception e)
        {
            PLog.error("MainUIUtil", e.getMessage());
            succ = false;
        }
        return succ;
    }

    /**
     * try open contacts via activity class
     */
    private static boolean tryOpenContactsActivity(Context c)
    {
        boolean succ = false;
        try
        {
            Intent intent = new Intent();
            intent.setClassName("com.android.contacts", "com.android.contacts.activities.PeopleActivity");
            c.startActivity(intent);
            succ = true;
        }
        catch (Exception e)
        {
            // Logs toString() rather than getMessage(), which keeps the exception class in the log
            // even when the message is null.
            PLog.error("MainUIUtil", e.toString());
            succ = false;
        }
        return succ;
    }

    /**
     * open messaging for user to view
     */
    public static boolean openMessaging(Context context)
    {
        // Starts true and is cleared only when both attempts fail, or when the first attempt
        // throws an Error. A launch that simply returns counts as success.
        boolean ret = true;
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
            context.startActivity(intent);
        }
        catch (Exception err)
        {
            // Fallback when the messaging category intent throws: a MAIN intent typed with the
            // conversation MIME type.
            try
            {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_MAIN);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                it.setType("vnd.android-dir/mms-sms");
                context.startActivity(it);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ret = false;
            }
            catch (Throwable e)
            {
                ret = false;
            }
        }
        catch (Throwable e)
        {
            ret = false;
        }
        return ret;
    }

    /**
     * open call log for user to view
     */
    public static boolean openCallLog(Context context)
    {
        // Returns true unless startActivity throws; no second intent is tried.
        boolean ret = true;
        Uri it = CallLog.Calls.CONTENT_URI;
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, it));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        catch (Throwable e)
        {
            ret = false;
        }
        return ret;
    }

    /**
     * open browser for user to view
     */
    public static boolean openBrowser(Context context)
    {
        // Starts false, so the one excluded model returns false without any launch attempt.
        boolean ret = false;

        if (!Build.MODEL.equals("E860"))
        {

            try
            {
                Intent intent = new Intent();
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                context.startActivity(intent);
                ret = true;
            }
            catch (Exception e)
            {
                ret = false;
            }
            catch (Throwable e)
            {
                ret = false;
            }

            // Each later step runs only while ret is false, so the first component that starts
            // wins.
            if (!ret)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                    context.startActivity(intent);
                    ret = true;
                }
                catch (Exception e)
                {
                    ret = false;
                }
                catch (Throwable e)
                {
                    ret = false;
                }
            }

            // Final try uses the browser app category instead of a fixed component.
            if (!ret)
            {
                try
                {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_APP_BROWSER);
                    context.startActivity(intent1);
                    ret = true;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    ret = false;
                }
                catch (Throwable e1)
                {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * open calendar for user to view
     */
    public static boolean openCalendar(Context context)
    {
        boolean ret = true;
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            context.startActivity(intent);
        }
        catch (Exception e2)
        {
            ret = false;
        }
        catch (Throwable e2)
        {
            ret = false;
        }

        // Explicit component fallback for when the calendar category intent fails.
        if (!ret)
        {
            try
            {
                Intent intent = new Intent();

                // The package depends on the SDK level: 8 to 14 and below 8 both use the first
                // package, and 15 and up use the other. Example: SDK 10 takes the first branch,
                // SDK 19 the second.
                if (android.os.Build.VERSION.SDK_INT >= 8 && android.os.Build.VERSION.SDK_INT <= 14)
                {
                    intent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
                }
                else if (android.os.Build.VERSION.SDK_INT >= 15)
                {
                    intent.setClassName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
                }
                else
                {
                    intent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
                }

                context.startActivity(intent);

                ret = true;
            }
            catch (Exception e2)
            {
                ret = false;
            }
            catch (Throwable e2)
            {
                ret = false;
            }
        }

        // Last resort, a vendor calendar component; its outcome is returned.
        if (!ret)
        {
            try
            {
                Intent intent = new Intent();
                intent.setClassName("com.htc.calendar", "com.htc.calendar.LaunchActivity");
                context.startActivity(intent);
                ret = true;
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                ret = false;
            }
            catch (Throwable e1)
            {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * open install software activity
     */
    public static boolean installSoftware(Context context, int appNum)
    {
        // Returns false only if building or starting the intent throws. The started activity
        // receives the app count and the install type as extras.
        boolean ret = true;
        try
        {

            Intent intent = new Intent(context, InstallSoftActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_LOCAL_APP_NUM", appNum);
            PLog.info("MainUIUtil", "receive software btn click");
            // 检查qqpim的安装状态
            InstallState belnonorInstallState = SoftwareUtil.getInstallState("com.tencent.qqpim");
            // Kept for any install state that matches none of the three branches below.
            int belnonorInstallType = 1;//已安装
            if (belnonorInstallState == InstallState.INSTALLED)
            {
                belnonorInstallType = 1;//已安装
            }
            else if (belnonorInstallState == InstallState.NOT_EXIST)
            {
                belnonorInstallType = 2;//未下载
            }
            else if (belnonorInstallState == InstallState.NOT_INSTALL)//已下载未安装
            {
                belnonorInstallType = 3;
            }
            bundle.putInt("belnonor_install_type", belnonorInstallType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            ret = false;
        }
        catch (Throwable e1)
        {
            ret = false;
        }
        return ret;
    }

    /**
     * Always reports the feature as unavailable.
     */
    public static boolean isAvailable(Context context)
    {
        return false;
    }

}
