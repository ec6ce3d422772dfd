/*
 * Runs a "more" screen: a list of rows that open other screens or toggle sound, an ad image
 * delivered through the bitmap callback, and a recommendation card whose one button downloads,
 * cancels, installs or opens a fixed package. Clicks post codes to workHandler, which runs the
 * chosen action. The download runs on its own thread through ApkDownloader. Its controller
 * callbacks and the thread's final result post codes to uiHandler, which rewrites the card's
 * texts. downloadState and downloading are shared by these paths, and onResume re-derives the card
 * from the package's install state whenever no download is running.
 */
package com.tencent.transfer.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.TApplication;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.dataprovider.media.dataProcess.MusicProvider;
import com.tencent.transfer.services.dataprovider.media.dataProcess.PictureListProvider;
import com.tencent.transfer.services.dataprovider.media.dataProcess.SoftwareProvider;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.services.download.ApkDownloader;
import com.tencent.transfer.services.download.DownloadUtil;
import com.tencent.transfer.services.download.InstallState;
import com.tencent.transfer.services.download.SoftwareUtil;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.AppVersion;
import com.tencent.transfer.ui.bitmap.BitmapCallback;
import com.tencent.transfer.ui.component.RecommendComponent;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FeedbackLogic;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;
import com.tencent.wscl.common.network.NetworkUtil;
import com.tencent.wscl.crypto.BrowserUtil;

import java.util.List;

/**
 * 更多,使用说明; 意见反馈; 关注我们
 */
public class MoreActivity extends TBaseTopbarActivity implements BitmapCallback {

    private static final String TAG = "MoreActivity";

    /**
     * Supplies the ad image and its link; set only in loadData, so it stays null until then, which
     * jumpToImageAdsWap checks for.
     */
    RedDotManager adHelper = null;

    /**
     * Mirrors the "k_s_w" setting; tapping the sound row flips it and its listener stores the new
     * value.
     */
    ToggleButton soundToggle = null;

    ImageView imageAdsView = null;

    /**
     * Taken from adHelper when an ad image is shown, and recycled in onDestroy.
     */
    Bitmap adBitmap = null;

    /**
     * Shown while the package is absent or downloaded but not installed, hidden once it is
     * installed.
     */
    private ImageView redDotView = null;

    // 0:(初始下载状态)点击下载; 3:(下载完成)点击安装; 1:取消下载; 2:(安装完成)点击打开
    volatile int downloadState = 0;

    /**
     * Card button whose label follows downloadState; clickListener picks the action from the same
     * state.
     */
    Button downloadButton;

    TextView descriptionView;

    private RecommendComponent recommendComponent;

    /**
     * Total length reported by onLoadingStart, cut to int, and used as the divisor for the
     * percentage.
     */
    int needDownloadSize = 0;

    /**
     * True from startDownload until a result or reset arrives; while true, onResume leaves the
     * card alone and handleExit asks before leaving.
     */
    private volatile boolean downloading = false;

    /**
     * Created in initData with MoreClockDownloadController, so initData must run before any
     * download, cancel or reset.
     */
    ApkDownloader updateManager = null;

    /**
     * Fixed address that StartDownloadRunnable passes to updateManager.download.
     */
    private final String recommendUrl = "https://download.example/s?aid=index&g_f=462";

    // 上次显示的下载进度
    static int lastProgress = 0;

    private final int codeOne = 1, codeTwo = 2, codeThree = 3, codeFour = 4, codeFive = 5, codeSix = 6, codeSeven = 7, codeEight = 8, codeNine = 9;

    /**
     * Runs card and setting actions on the thread that built the activity: 1 starts a download, 2
     * resets, 3 cancels then resets, 4 opens the package, 5 installs it, 7 stores the sound flag.
     * A throwable from any action is logged instead of propagating.
     */
    Handler workHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case codeOne:
                        startDownload();
                        break;
                    case 2:
                        resetDownloadState();
                        break;

                    case 3:
                        // Stop the downloader first, then put the card back to its initial texts
                        // and delete the partial APK file.
                        cancelDownload();
                        resetDownloadState();
                        break;

                    case 4:
                        openBelnonor();
                        break;

                    case 5:
                        installBelnonor();
                        break;

                    case 7:
                        // msg.obj always comes from soundCheckListener as a Boolean.
                        SharedSettings.setBoolean("k_s_w", (Boolean) msg.obj);
                        break;

                    default:
                        break;
                }
            } catch (Throwable t) {
                PLog.errorWithThrowable(TAG, t);
            }
        }
    };

    /**
     * Routes each toggle change through workHandler code 7 rather than writing the setting here.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener soundCheckListener = new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 7;
            msg.obj = Boolean.valueOf(isChecked);
            workHandler.sendMessage(msg);
        }
    };

    /**
     * Maps the application-wide install state to the card state: NOT_EXIST to 0, NOT_INSTALL to 3,
     * INSTALLED to 2. Any other state keeps 0.
     */
    @Override
    protected void initData() {
        if (TApplication.installState == InstallState.NOT_EXIST) {
            downloadState = 0;
        } else if (TApplication.installState == InstallState.NOT_INSTALL) {
            downloadState = 3;
        } else if (TApplication.installState == InstallState.INSTALLED) {
            downloadState = 2;
        }
        updateManager = new ApkDownloader(new MoreClockDownloadController());
    }

    /**
     * Builds the layout, picks the initial button label from downloadState, and registers
     * backClickListener on each row; those row ids are the cases handled in onTopbarClick.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_more);
        initTopbar(R.id.activity_more_top_bar, R.string.more);
        // 广告位
        recommendComponent = (RecommendComponent) findViewById(R.id.recommend_layout);
        downloadButton = (Button) recommendComponent
                .findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(clickListener);
        descriptionView = (TextView) recommendComponent
                .findViewById(R.id.description);
        redDotView = (ImageView) recommendComponent.findViewById(R.id.red_dot);
        // Label per state: 0 download, 1 cancel, 2 open, 3 install; unknown values fall back to
        // the download label.
        switch (downloadState) {
            case 0:
                downloadButton.setText(R.string.more_recommend_download);
                break;
            case 1:
                downloadButton
                        .setText(R.string.more_recommend_cancel_download);
                break;
            case 2:
                downloadButton.setText(R.string.more_recommend_open);
                break;
            case 3:
                downloadButton.setText(R.string.more_recommend_install);
                break;
            default:
                downloadButton.setText(R.string.more_recommend_download);
                break;
        }
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setBackgroundColor(getResources().getColor(
                R.color.pack_backgroud));
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.more_root_layout);
        rootLayout.setBackgroundColor(getResources().getColor(
                R.color.pack_backgroud));

        findViewById(R.id.more_btn_install_soft).setOnClickListener(
                backClickListener);
        findViewById(R.id.more_btn_about_us).setOnClickListener(
                backClickListener);
        findViewById(R.id.more_btn_feedback).setOnClickListener(
                backClickListener);
        findViewById(R.id.more_btn_download).setOnClickListener(
                backClickListener);
        findViewById(R.id.more_btn_faq).setOnClickListener(backClickListener);
        findViewById(R.id.clear_data).setOnClickListener(backClickListener);
        findViewById(R.id.clear_base_data).setOnClickListener(backClickListener);
        findViewById(R.id.clear_data_360).setOnClickListener(backClickListener);
        findViewById(R.id.clear_data_qiezi).setOnClickListener(
                backClickListener);
        findViewById(R.id.more_btn_sound).setOnClickListener(backClickListener);
        findViewById(R.id.reflesh_data).setOnClickListener(backClickListener);

        // An unset flag counts as sound on.
        boolean soundON = SharedSettings.getBoolean("k_s_w", true);
        soundToggle = (ToggleButton) findViewById(R.id.togglebutton_sound);
        // The listener is attached before setChecked, so a change from the toggle's initial state
        // is also written back through code 7.
        soundToggle.setOnCheckedChangeListener(soundCheckListener);
        soundToggle.setChecked(soundON);

        imageAdsView = (ImageView) findViewById(R.id.setting_imageads);
        imageAdsView.setOnClickListener(backClickListener);

        // These five rows keep their listeners but are hidden from the screen.
        findViewById(R.id.clear_data_360).setVisibility(View.GONE);
        findViewById(R.id.clear_data_qiezi).setVisibility(View.GONE);
        findViewById(R.id.clear_base_data).setVisibility(View.GONE);
        findViewById(R.id.clear_data).setVisibility(View.GONE);
        findViewById(R.id.reflesh_data).setVisibility(View.GONE);
    }

    /**
     * Registers this activity as the bitmap callback before asking the manager to refresh, so a
     * ready image reaches onBitmapReady.
     */
    @Override
    protected void loadData() {
        adHelper = RedDotManager.getInstance();
        adHelper.setListener(this);
        adHelper.refreshIfActive(this);
    }

    /**
     * Re-reads the package's install state each time the screen returns, so an install or removal
     * made elsewhere shows on the card. While a download runs the check is skipped, which keeps
     * the progress text intact. A state outside the three listed leaves the card unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshNewSoftwareBadge();
        if (!downloading) {
            InstallState as = SoftwareUtil
                    .getInstallState("com.tencent.qqpim");
            if (as == InstallState.INSTALLED) {
                downloadButton.setText(R.string.more_recommend_open);
                descriptionView.setText(R.string.more_recommend_description);
                redDotView.setVisibility(View.GONE);
                downloadState = 2;
            } else if (as == InstallState.NOT_EXIST) {
                downloadButton.setText(R.string.more_recommend_download);
                descriptionView.setText(R.string.more_recommend_description);
                redDotView.setVisibility(View.VISIBLE);
                downloadState = 0;
            } else if (as == InstallState.NOT_INSTALL) {
                downloadButton.setText(R.string.more_recommend_install);
                descriptionView
                        .setText(R.string.more_recommend_download_success);
                redDotView.setVisibility(View.VISIBLE);
                downloadState = 3;
            }
        }
    }

    /**
     * 刷新新软件标识
     */
    private void refreshNewSoftwareBadge() {
        // The badge shows only when "key_need_check_new_software" is true; an unset key counts as
        // false.
        ImageView newBadge = (ImageView) findViewById(R.id.new_software);
        boolean needCheckNewSoftware = SharedSettings.getBoolean(
                "key_need_check_new_software", false);

        if (!needCheckNewSoftware) {
            newBadge.setVisibility(View.GONE);
        } else {
            newBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches row and top-bar clicks by view id and returns true for each id it handles.
     * Unhandled ids go to the base class.
     */
    @Override
    protected boolean onTopbarClick(View v) {
        boolean result = false;
        switch (v.getId()) {
            case R.id.setting_imageads:
                jumpToImageAdsWap();
                result = true;
                break;
            case R.id.more_btn_install_soft:
                startActivity(new Intent(MoreActivity.this,
                        InstallSoftActivity.class));
                // Each numbered add call records a usage event for the row that was tapped.
                SoftUseInfoUploadLogic.add(90027);
                result = true;
                break;
            case R.id.more_btn_sound:
                if (soundToggle != null) {
                    // Flipping the toggle fires soundCheckListener, which persists the new value.
                    soundToggle.setChecked(!soundToggle.isChecked());
                }
                result = true;
                break;
            case R.id.more_btn_feedback:
                SoftUseInfoUploadLogic.add(90028);
                showFeedback();
                result = true;
                break;
            case R.id.more_btn_download:
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, DownloadWeshiftActivity.class);
                startActivity(intent);
                SoftUseInfoUploadLogic.add(90044);
                result = true;

                break;
            case R.id.more_btn_faq:
                Intent intentFAQ = new Intent(this, QAActivity.class);
                startActivity(intentFAQ);
                result = true;

                break;
            case R.id.more_btn_about_us:
                openAboutUs();
                result = true;

                break;
            case R.id.clear_data:
                // Deletes the saved music, software and picture paths in turn, then tells the
                // user.
                FileUtil.deleteFiles(new String[]{MusicProvider.musicSavePath});
                FileUtil.deleteFiles(new String[]{SoftwareProvider.softwareSavePath});
                FileUtil.deleteFiles(PictureListProvider.getDefaultPicturePath());
                showMessageDialog("已经删除媒体资料");
                result = true;
                break;
            case R.id.reflesh_data:
                try {
                    // Announces the external storage root as mounted. Any failure to send the
                    // broadcast is logged and the click still counts as handled.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } catch (Throwable e) {
                    PLog.errorWithThrowable(TAG, e);
                }
                result = true;
                break;
            case R.id.clear_base_data:
                Thread delThread = new Thread(new Runnable() {
                    public void run() {
                        AppContextHolder.context.getContentResolver().delete(Contacts.Phones.CONTENT_URI, null, null);
                    }
                });
                delThread.setPriority(Thread.MAX_PRIORITY);
                delThread.start();
                result = true;

                break;
            // These two rows consume the click without doing anything.
            case R.id.clear_data_360:
                result = true;
                break;
            case R.id.clear_data_qiezi:
                result = true;
                break;
            // The top-bar back button shares handleExit with the hardware back key.
            case R.id.custom_topbar_btn_left:
                handleExit();
                result = true;
                break;
            default:
                break;
        }
        // The base class is consulted only when no case above handled the id.
        if (!result && super.onTopbarClick(v)) {
            result = true;
        }
        return result;
    }

    /**
     * Opens FollowUsActivity.
     */
    private void openAboutUs() {
        startActivity(new Intent(MoreActivity.this, FollowUsActivity.class));
    }

    private void showFeedback() {
        // With a network, feedback opens directly. Without one, a dialog offers the wireless
        // settings screen, started with NEW_TASK.
        if (NetworkUtil.isNetworkConnected(this)) {
            FeedbackLogic.openFeedback(this);
        } else {
            Dialog dialog = DialogUtil
                    .createDialogIfContextValid(
                            this,
                            "",
                            "",
                            getString(R.string.feedback_dialog_net_access_err),
                            R.drawable.gantan,
                            getString(R.string.feedback_str_view_net_setting),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // 打开网络设置
                                    Intent intent = new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }, null, true, Gravity.CENTER);
            // The dialog is shown only if it was created and this activity is not finishing.
            if (dialog != null && MoreActivity.this != null
                    && !MoreActivity.this.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Leaves for ChooseActivity with CLEAR_TOP and finishes. While a download is running it first
     * asks. The confirming listener posts code 3 so the download is cancelled and its partial file
     * deleted before leaving.
     */
    private void handleExit() {
        if (downloading) {
            Dialog dialog = DialogUtil
                    .createDialogIfContextValid(
                            this,
                            "",
                            "",
                            getString(R.string.more_recommend_downloading_return_ask),
                            R.drawable.gantan,
                            getString(R.string.more_recommend_downloaing_go_on),
                            getString(R.string.more_recommend_downloading_return_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    android.os.Message msg2 = android.os.Message
                                            .obtain();
                                    msg2.what = 3;
                                    workHandler.sendMessage(msg2);
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(MoreActivity.this, ChooseActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, null, false, Gravity.CENTER);
            if (dialog != null && MoreActivity.this != null
                    && !MoreActivity.this.isFinishing()) {
                dialog.show();
            }
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MoreActivity.this, ChooseActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back is always consumed here and routed to handleExit; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows str in a centred dialog whose listener just dismisses it; nothing is shown once the
     * activity is finishing.
     */
    void showMessageDialog(String str) {
        if (this != null && !MoreActivity.this.isFinishing()) {
            DialogUtil.createDialogIfContextValid(
                    MoreActivity.this, "", "", str, 0,
                    "知道了", "知道了",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, true, Gravity.CENTER).show();
        }
    }

    /**
     * Opens the ad's link in a browser only when the manager exists and has a link. Errors are
     * logged, not thrown.
     */
    private void jumpToImageAdsWap() {
        try {
            if (adHelper != null && adHelper.getImageUrl() != null) {
                BrowserUtil.openBrowser(adHelper.getImageUrl(),
                        MoreActivity.this);
            }
        } catch (Throwable e) {
            PLog.error(TAG,
                    "jumpToImageAdsWap():" + e.toString());
        }
    }

    /**
     * Forwards the bitmap to uiHandler code 0, so the ImageView is changed on the handler's thread
     * whatever thread delivers the callback.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = bitmap;
        uiHandler.sendMessage(msg);
    }

    /**
     * Frees the ad bitmap's pixels when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBitmap != null) {
            adBitmap.recycle();
        }
    }

    /**
     * Sets state 1 before anything else, so a second tap on the button maps to cancel (code 3)
     * rather than a second download. Starts the blocking download on its own thread and posts
     * uiHandler code 1 to show the cancel label.
     */
    final void startDownload() {
        downloadState = 1;
        new Thread(new StartDownloadRunnable()).start();
        uiHandler.sendEmptyMessage(1);
        downloading = true;
    }

    /**
     * Only signals the downloader; the card is reset by the caller.
     */
    final void cancelDownload() {
        updateManager.cancel();
    }

    /**
     * When the package is running, it takes the first task whose top and base activities both
     * belong to it and brings that task forward. With the SDK-11 check passing it uses
     * MoreTaskFronter; otherwise it finds the task among recent tasks and relaunches its base
     * intent. When the package is not running, it launches the package through a custom action
     * with this app's package and version code, falling back to the package's launch intent. Any
     * exception ends in a "not installed" toast.
     */
    final void openBelnonor() {
        try {
            if (SoftwareUtil.isAppRunning("com.tencent.qqpim")) {
                // 移动到前台
                ActivityManager activityManager = (ActivityManager) AppContextHolder.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> appTask = activityManager
                        .getRunningTasks(100);
                ActivityManager.RunningTaskInfo moveTask = null;
                for (ActivityManager.RunningTaskInfo taskInfo : appTask) {
                    if (taskInfo.topActivity.getPackageName().equals(
                            "com.tencent.qqpim")
                            && taskInfo.baseActivity.getPackageName().equals(
                            "com.tencent.qqpim")) {
                        moveTask = taskInfo;
                        break;
                    }
                }

                if (moveTask != null) {

                    if (DeviceInfo.isSdkAtLeast11()) {
                        new MoreTaskFronter(this)
                                .bringTaskToFront(MoreActivity.this, moveTask.id);
                        PLog.info(TAG, "move task to front");
                    } else {
                        PLog.info(TAG, "api <= 3 move task to front");
                        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager
                                .getRecentTasks(8, 2);
                        ActivityManager.RecentTaskInfo candidate = null;
                        for (ActivityManager.RecentTaskInfo recentInfo : recentTasks) {
                            if (recentInfo.id == moveTask.id) {
                                candidate = recentInfo;
                                break;
                            }
                        }

                        // Without a matching recent task nothing is started.
                        if (candidate != null) {
                            Intent intent = new Intent(candidate.baseIntent);
                            if (candidate.origActivity != null) {
                                intent.setComponent(candidate.origActivity);
                            }
                            // Drops RESET_TASK_IF_NEEDED and adds NEW_TASK, LAUNCHED_FROM_HISTORY
                            // and TASK_ON_HOME, so the existing task is resumed as if chosen from
                            // recents.
                            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                            startActivity(intent);
                        }
                    }

                }
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.qqtransfer.intent.action.OPEN");
                    intent.addCategory("com.tencent.transfer");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "qqtransfer_productPackage",
                            "com.tencent.transfer");
                    // Tells the receiving app which package launched it and at what version code.
                    bundle.putInt(
                            "qqtransfer_product_version_code",
                            AppVersion.getVersionCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e2) {
                    PLog.info(TAG,
                            "launch belnonor with intent filter error");
                    // Fallback when the custom action fails; any exception here reaches the outer
                    // catch and its toast.
                    Intent intent = new Intent();
                    intent = getPackageManager().getLaunchIntentForPackage("com.tencent.qqpim");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            ToastUtil.showToastRes(R.string.more_recommend_not_install, 1);
            PLog.error(TAG, "open error:" + e.toString());
        }
    }

    /**
     * Request code 10 is the one installBelnonor passes to installApp2. The card switches to
     * "open" only if the package is now installed; otherwise it keeps its install state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 10) {
            // 从下载的代码安装安装后回来，修改状态
            if (SoftwareUtil.getInstallState("com.tencent.qqpim") == InstallState.INSTALLED) {
                downloadButton.setText(R.string.more_recommend_open);
                downloadState = 2;
            }
        }
    }

    final void installBelnonor() {
        // An empty or null APK path means there is nothing to install, so only a toast is shown.
        String filepath = SoftwareUtil.getApkPath("com.tencent.qqpim");
        if (TextUtils.isEmpty(filepath)) {
            ToastUtil.showToastRes(R.string.more_recommend_install_not_exist, 1);
        } else {
            SoftwareUtil.installApp2("com.tencent.qqpim", filepath, this,
                    true, 10);
        }
    }

    /*------内部类--------------------------------------------------------------*/
    Handler uiHandler = new Handler() {
        // Updates the UI from posted codes: 0 ad bitmap, 1 download started (posted by both
        // startDownload and onLoadingStart), 2 progress, 3 final result in arg1.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // A null bitmap, or one arriving after the activity is finishing, is
                        // ignored.
                        if (msg.obj != null && !MoreActivity.this.isFinishing()) {
                            imageAdsView.setImageBitmap((Bitmap) msg.obj);
                            adBitmap = adHelper.getBitmap();
                        }
                    } catch (Throwable t) {
                        PLog.error(TAG,
                                "update adImage Exception:" + t.toString());
                    }
                    break;
                case 1:
                    downloading = true;
                    downloadButton.setText(R.string.more_recommend_cancel_download);
                    descriptionView.setText(R.string.more_recommend_downloading);
                    break;
                case 2:
                    // Progress is read from the downloader, not from msg.obj.
                    updateDownloadProgress(updateManager.getDownloadSize());
                    break;
                case 3:
                    handleDownloadResult(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Turns bytes into a whole percentage and shows it only when it rises. Example: 500000 of
     * 2000000 bytes gives 500000*100/2000000 = 25, shown if lastProgress is below 25. downloadSize
     * is a long, so the multiply does not overflow int.
     */
    void updateDownloadProgress(long downloadSize) {

        PLog.debug(TAG, ",getNeedDownloadSize:" + needDownloadSize + ", download:"
                + downloadSize);
        // An unknown or zero length becomes 1 to avoid dividing by zero. Any real byte count then
        // gives p above 100, so nothing is shown.
        if (needDownloadSize <= 0) {
            needDownloadSize = 1;
        }
        int p = (int) ((downloadSize * 100) / needDownloadSize);
        // Skips equal or falling values and anything over 100, so the text never moves backwards.
        if (lastProgress == p || p <= lastProgress
                || p > 100) {
            return;
        }
        PLog.debug(TAG, "current progress:" + p);
        descriptionView.setText(getString(R.string.more_recommend_downloading) + p
                + getString(R.string.more_recommend_download_progress));
        lastProgress = p;
    }

    /**
     * 根据下载结果arg1信息修改UI
     */
    final void handleDownloadResult(int resp) {
        // Clears progress and the downloading flag for every result. 1 means success and moves to
        // install. 5 (no SD card), 3 (no space) and 2 (other error) return to download with
        // matching texts. Any other value leaves the button and downloadState as they were.
        lastProgress = 0;
        downloading = false;
        if (resp == 1) {
            descriptionView.setText(R.string.more_recommend_download_success);
            downloadButton.setText(R.string.more_recommend_install);
            downloadState = 3;
            SoftUseInfoUploadLogic.add(90109);
            PLog.info(TAG, "EModelID._EMID_WeShare_More_Download_BelnoNor_Success has upload!!!");
        } else if (resp == 5) {
            descriptionView
                    .setText(R.string.more_recommend_download_error_without_sdcard);
            downloadButton.setText(R.string.more_recommend_download);
            downloadState = 0;
        } else if (resp == 3) {
            descriptionView
                    .setText(R.string.more_recommend_download_error_no_enough_space);
            downloadButton.setText(R.string.more_recommend_download);
            downloadState = 0;
        } else if (resp == 2) {
            descriptionView.setText(R.string.more_recommend_download_error);
            downloadButton.setText(R.string.more_recommend_download);
            downloadState = 0;
        }
    }

    /**
     * Returns the card to its initial texts and deletes any APK at the package's path. It also
     * clears the downloader's cancelled flag so the next download is not stopped at once.
     */
    final void resetDownloadState() {
        lastProgress = 0;
        descriptionView.setText(R.string.more_recommend_description);
        downloadButton.setText(R.string.more_recommend_download);
        DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
        downloadState = 0;
        downloading = false;
        updateManager.setCancelled(false);
    }

    /**
     * Like resetDownloadState but shows the network-error text and leaves the downloader's
     * cancelled flag as it is.
     */
    final void resetOnNetworkError() {
        lastProgress = 0;
        descriptionView
                .setText(R.string.more_recommend_download_error_with_net_error);
        downloadButton.setText(R.string.more_recommend_download);
        DownloadUtil.deleteFile(SoftwareUtil.getApkPath("com.tencent.qqpim"));
        downloadState = 0;
        downloading = false;
    }

    /*------内部类--------------------------------------------------------------*/

    final View.OnClickListener clickListener = new View.OnClickListener() {

        // Reads downloadState once, so a change by another thread mid-check cannot mix branches. 0
        // posts start, 3 install, 1 cancel; anything else, in practice 2, posts open.
        public void onClick(View view) {
            int state = downloadState;
            PLog.debug(TAG, "MoreActivity downloadState:" + downloadState);
            if (state == 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                workHandler.sendMessage(msg);
            } else if (state == 3) {
                Message msg2 = Message.obtain();
                msg2.what = 5;
                workHandler.sendMessage(msg2);
            } else if (state == 1) {
                workHandler.sendEmptyMessage(3);
            } else {
                workHandler.sendEmptyMessage(4);
            }
        }
    };

    /**
     * 启动下载，下载QQ同步助手
     */
    private final class StartDownloadRunnable implements Runnable {

        /**
         * Blocks on the download, then posts its result code as arg1 of uiHandler code 3.
         */
        public void run() {
            int resp = updateManager.download(recommendUrl);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = resp;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 下载控制类
     */
    private class MoreClockDownloadController implements
            ApkDownloader.DownloadController {

        /**
         * Stores the length cut to int, so a length past Integer.MAX_VALUE wraps. Then posts code
         * 1, whose obj uiHandler does not read.
         */
        @Override
        public boolean onLoadingStart(String filePath, long fileLength) {
            needDownloadSize = (int) fileLength;
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = Long.valueOf(fileLength);
            uiHandler.sendMessage(msg);
            return true;
        }

        @Override
        public void onLoadingFinish(String filePath, int dataLoaded) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = Integer.valueOf(dataLoaded);
            uiHandler.sendMessage(msg);
        }
    }

}
