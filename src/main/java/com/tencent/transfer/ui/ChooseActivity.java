/*
 * Home screen where the user picks the old-phone or new-phone role. Work is split across
 * TBaseActivity hooks: initData loads media counts and saves the Wi-Fi state once per process,
 * loadData starts the update check, usage uploads and a DataCallback that posts to handler, and
 * onResume rebuilds the layout, sets the red dot and may ask to restore the default SMS app.
 * Static flags record whether the Wi-Fi state was saved and whether the screen was opened with a
 * specific product_package extra, which changes the top bar's back button and the back key. An
 * intent marked as a forced update opens a browser and closes the screen.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.dao.util.DatabaseUtil;
import com.tencent.transfer.services.dataprovider.media.dao.SoftwareCache;
import com.tencent.transfer.services.download2.DownloadSdkLogic;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.tool.DefaultSmsChecker;
import com.tencent.transfer.tool.SmsDefaultHelper;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.transfer.ui.component.DialogBuilder;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.logic.DataCallback;
import com.tencent.transfer.ui.logic.MediaDataLogic;
import com.tencent.transfer.ui.logic.SoftUpdateLogic;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;
import com.tencent.wscl.crypto.BrowserUtil;

import java.io.File;

/**
 * 首页
 */

public class ChooseActivity extends TBaseActivity {
    private static final String TAG = "ChooseActivity";
    /**
     * Static, so saveWifiState runs only once per process until a confirmed back-key exit resets
     * it.
     */
    public static boolean wifiStateSaved = false;

    TopBar topBar = null;

    // 旧手机 或得到新手机
    ImageView oldPhoneImage = null;
    ImageView newPhoneImage = null;

    RelativeLayout oldPhoneLayout = null;
    RelativeLayout newPhoneLayout = null;
    TextView oldPhoneName = null;
    private TextView newPhoneName = null;
    ImageView arrowImage = null;
    private final ImageView placeholderImage = null;
    int currentStep = 0;
    int maxStep = 5;
    // Views and bounds that ChooseMessageHandler's step animations move.
    View whaleNameLayout = null;
    ImageView whaleDirectionImage = null;
    TextView oldPhoneLayoutName = null;
    /**
     * Both animation bounds stay 0 until the runnable posted in initLayout runs after layout.
     */
    int newPhoneTop = 0;
    int OLD_PHONE_LAYOUT_BOTTOM = 0;
    static final long ANIMATION_TIME = 10;
    // 手机的宽度
    int screenWidth = 0;
    int spareCounter = 0;
    int pendingCount = 0;

    /**
     * Time of the last back press that showed the toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;

    /**
     * Static, so it outlives this activity instance; set by handleProductIntent and cleared by the
     * back key.
     */
    private static boolean belnonorSecureMode = false;

    private MediaDataLogic dataManager = null;

    /**
     * 点击监听器
     */
    private final View.OnClickListener clickListener = new ChooseClickListener(
            this);

    /**
     * Passed to the DataCallback started in loadData, which reports to this activity through it.
     */
    Handler handler = new ChooseMessageHandler(this);

    @Override
    protected void initData() {
        // The cache loaded here is released by the same instance in onDestroy.
        dataManager = MediaDataLogic.getInstance(getApplicationContext());
        dataManager.loadMediaCounts();

        // 保存wifi连接信息
        if (!wifiStateSaved) {
            // The flag is set before saving, so later activity instances skip the save.
            wifiStateSaved = true;
            LogicFactory.getWifiNetworkLogic(getApplicationContext())
                    .saveWifiState();
        }

        LogicFactory.getBackgroundServiceLogic()
                .attachBackground(getApplicationContext(), null);
    }

    @Override
    protected void initView() {
    }

    /**
     * Called from every onResume, so the content view, view fields and listeners are rebuilt each
     * time the screen returns.
     */
    public void initLayout() {
        setContentView(R.layout.activity_choose);

        newPhoneImage = (ImageView) this.findViewById(R.id.new_phone_image);
        oldPhoneImage = (ImageView) this.findViewById(R.id.old_phone_image);
        newPhoneImage.setOnClickListener(clickListener);
        oldPhoneImage.setOnClickListener(clickListener);
        newPhoneLayout = (RelativeLayout) this
                .findViewById(R.id.new_phone_layout);
        oldPhoneLayout = (RelativeLayout) this
                .findViewById(R.id.old_phone_layout);
        oldPhoneLayout.setBackgroundColor(this.getResources().getColor(
                R.color.pack_backgroud));
        oldPhoneName = (TextView) this.findViewById(R.id.old_phone_name);
        newPhoneName = (TextView) this.findViewById(R.id.new_phone_name);
        arrowImage = (ImageView) this.findViewById(R.id.jian_blue);
        // Aliases the views under the names the step animation code reads.
        whaleNameLayout = newPhoneName;
        whaleDirectionImage = arrowImage;
        oldPhoneLayoutName = oldPhoneName;
        // Once laid out: the new-phone animation ends when the old phone's bottom reaches the new
        // phone's top, the old-phone one when it has grown by the new phone's height.
        newPhoneLayout.post(new Runnable() {
            @Override
            public void run() {
                newPhoneTop = newPhoneLayout.getTop();
                OLD_PHONE_LAYOUT_BOTTOM = oldPhoneLayout.getBottom() + newPhoneLayout.getHeight();
            }
        });
        // Must run before the top bar is set up, because the left button depends on
        // isBelnonorSecure().
        handleProductIntent(getIntent());
        topBar = (TopBar) findViewById(R.id.choose_top_bar);
        topBar.setTitleTextId(R.string.app_name, R.color.common_gray);
        if (isBelnonorSecure()) {
            topBar.setLeftButton(true, new FinishClickListener(this),
                    R.drawable.bg_btn_back);
        } else {
            topBar.setLeftButton(false, null);
        }
        topBar.setRightButton(true, clickListener, R.drawable.bg_btn_more);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    protected void loadData() {
		
		final boolean isAutoCheck = false;	
        
		// 开始检测新版本
		SoftUpdateLogic softUpdateLogic = new SoftUpdateLogic(this);
		softUpdateLogic.checkUpdate(isAutoCheck);

        DataCallback dc = new DataCallback(handler);
        dc.start();
        
        SoftUseInfoUploadLogic.upload(false);
        SoftUseInfoUploadLogic.uploadImportLog(false);
        
        // 仅在4.4及以上的系统执行
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {
            DatabaseUtil.handleKitKat(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLayout();
        File folder = new File(StoragePaths.softwareDir);
        // The red dot shows when the new-software flag is set and the software folder exists and
        // holds at least one entry, or when RedDotManager reports it shown; otherwise it follows
        // the first-use rule below.
        if ((SharedSettings.getBoolean(
                "key_need_check_new_software", false) && folder
                .exists()
                && folder.isDirectory()
                && folder.list() != null && folder.list().length > 0)
                || RedDotManager.getInstance().isShown()) {
            topBar.setRedDotVisibility(View.VISIBLE);
        } else {
        	
        	// Defaults to true, so the dot shows on the first resume after install; storing false
        	// hides it on every later resume that reaches this branch.
        	boolean showDot =SharedSettings.getBoolean("key_first_use", true);
        	if(showDot){
        		topBar.setRedDotVisibility(View.VISIBLE);
        		SharedSettings.setBoolean("key_first_use", false);
        	} else{
        		topBar.setRedDotVisibility(View.INVISIBLE);
        	}
        }

        // When another app holds the default SMS role, a single-button dialog asks to restore it;
        // its button goes to ChooseDismissListener.
        if (DefaultSmsChecker.isDefaultSmsSupported(this)) {

            if (smsHelper == null) {
                smsHelper = new SmsDefaultHelper(this);
            }
            if (smsHelper.hasOtherDefaultSms()) {
                Dialog reqPermission = createPermissionDialog(
                        R.string.str_sms_recover_permission_wording,
                        R.string.str_sms_recover_permission_confirm);
                if (reqPermission != null && this != null && !this.isFinishing()) {
                    reqPermission.show();
                }
            }
        }
    }

    private SmsDefaultHelper smsHelper;

    /**
     * Builds a dialog with a fixed title and icon; wording and confirm are string resource ids for
     * the message and the only button.
     */
    private Dialog createPermissionDialog(int wording, int confirm) {
        DialogBuilder builder = new DialogBuilder(this, this.getClass());
        builder.setTitleResId(R.string.str_sms_request_permission_title);
        builder.setMessageResId(wording).setIconResId(R.drawable.sms_request_permission);
        builder.setSingleButton(true);
        builder.setPositiveButton(confirm, new ChooseDismissListener(this));
        Dialog dialog = builder
                .createDialog(8);
        return dialog;
    }

    /**
     * Creates the shared SmsDefaultHelper lazily, as onResume does, then asks it to restore the
     * default SMS app; does nothing where default SMS switching is unsupported.
     */
    final void startSmsRecover() {
        if (DefaultSmsChecker.isDefaultSmsSupported(this)) {
            if (smsHelper == null) {
                smsHelper = new SmsDefaultHelper(this);
            }
            smsHelper.restoreDefault();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the media cache loaded in initData, then uploads exit usage data and the import
        // log before the base class tears down.
        if (dataManager != null) {
            dataManager.clearCache();
        }
        SoftUseInfoUploadLogic.uploadAfterAppExit(this);

        SoftUseInfoUploadLogic.uploadImportLog(false);

        super.onDestroy();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Checked both on start and on each new intent, so a force-update launch is handled
        // whether the activity is new or reused.
        handleForceUpdateIntent();
    }
    
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent must come first, because handleForceUpdateIntent reads getIntent().
        setIntent(intent);
        handleForceUpdateIntent();
    }
    
    private void handleForceUpdateIntent(){
        Intent intent = getIntent();
        // A missing or empty URL still finishes the screen, just without opening a browser.
        if(isForceUpdateIntent(intent)){
            // 强制升级点击进来的
            String updateURL = "";
            try{
                updateURL = intent.getStringExtra("force_update_url");
            }catch(Exception e){
                e.printStackTrace();
            }
            if(updateURL != null && updateURL.length()>0){
                BrowserUtil.openBrowser(updateURL, this);
            }
            this.finish();   
        }  
    }
    
    private boolean isForceUpdateIntent(final Intent intent){
        try{
            if(intent != null && intent.getBooleanExtra("from_force_update", false)){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    } 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In product-launch mode one back press clears the mode, runs the download logic and
        // finishes. Otherwise the first press, or any press more than 2000 ms after the last
        // toast, shows the toast and is consumed; a press within 2000 ms resets the Wi-Fi flag,
        // clears the software cache, stops the background service, runs the download logic and
        // falls through to the default back handling. E.g. presses at 0 and 1500 ms exit; presses
        // at 0 and 2500 ms show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ChooseActivity.isBelnonorSecure()) {
                setBelnonorSecure(false);
                new DownloadSdkLogic().download(ChooseActivity.this);
                finish();
                return true;
            } else {
                if (lastBackPressTime == 0
                        || System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this,
                            getString(R.string.mainui_click_again_to_exit),
                            Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();

                    return true;
                } else {

                    // Cleared so the next launch saves the Wi-Fi state again.
                    wifiStateSaved = false;
                    SoftwareCache.getInstance().clear();
                    LogicFactory.getBackgroundServiceLogic()
                            .stopBackgroundService(getApplicationContext());
                    DownloadSdkLogic downlogic = new DownloadSdkLogic();
                    downlogic.download(this);
                    PLog.d(TAG, "onKeyDown(): + exit");
                }
            }
        }
        // Reached for non-back keys and for the confirmed exit, where the default handling closes
        // the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns the static mode on when the product_package extra equals a fixed package name, and
     * adds one of two usage events depending on whether SharedSettings shows this is the first
     * such launch; any exception while reading the extras is only printed.
     */
    private void handleProductIntent(Intent intent) {
        if (intent == null) {
            PLog.i(TAG, "handleIntent():intent == null");
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String product = bundle.getString("product_package");
                if (null != product
                        && "com.tencent.qqpimsecure"
                                .equals(product)) {
                    PLog.i(TAG, "INTENT_PRODUCT_QQSECURE");
                    ChooseActivity.setBelnonorSecure(true);

                    // Defaults to true, so the first matching launch adds 90040 and stores false,
                    // and each later one adds 90041.
                    boolean isfirstjump = SharedSettings
                            .getBoolean(
                                    "key_is_first_jump_from_belnonor_secure",
                                    true);
                    if (isfirstjump) {
                        SharedSettings
                                .setBoolean(
                                        "key_is_first_jump_from_belnonor_secure",
                                        false);
                        SoftUseInfoUploadLogic.add(90040);
                    } else {
                        SoftUseInfoUploadLogic.add(90041);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBelnonorSecure(boolean qpimSecure) {
        belnonorSecureMode = qpimSecure;
    }

    public static boolean isBelnonorSecure() {
        return belnonorSecureMode;
    }

    /**
     * When deletePageShow is true, the five per-category choose flags are cleared and PackActivity
     * opens; when false, PrepareActivity opens and the flags keep their values.
     */
    void openNextActivity(boolean deletePageShow) {
        if (deletePageShow) {
            clearChooseFlags();
            final Intent intent = new Intent();
            intent.setClass(this, PackActivity.class);
            startActivity(intent);
        } else {
            // 无删除页面
            final Intent intent = new Intent();
            intent.setClass(this, PrepareActivity.class);
            startActivity(intent);
        }
    }
    

    private void clearChooseFlags() {
        SharedSettings.setBoolean("key_is_contact_choose", false);
        SharedSettings.setBoolean("key_is_sms_choose", false);
        SharedSettings.setBoolean("key_is_calllog_choose", false);
        SharedSettings.setBoolean("key_is_bookmark_choose", false);
        SharedSettings.setBoolean("key_is_calendar_choose", false);
    }

    /**
     * Runs the same download logic as the exit paths of onKeyDown, but does not finish the
     * activity.
     */
    final void finishAndLog() {
        new DownloadSdkLogic()
                .download(ChooseActivity.this);
        PLog.i(TAG, "1234");
    }
}
