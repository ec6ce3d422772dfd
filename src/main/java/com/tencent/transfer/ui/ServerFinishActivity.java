/*
 * Shows the receiving side's final transfer result and then imports the received local records
 * into the phone. initView reads the TransferStatusMsg extra and calls showTicket, which fills one
 * row per finished data type and sums totalFlow. Only after that does initView pick the icon,
 * text, colour and sound from the final result. If SMS rows were shown, showTicket saves the
 * default-SMS state and opens a permission dialog; otherwise it posts message 1 with the result
 * list to the handler after 100 ms, and onResume posts the same message once this app has become
 * the default SMS app. importLocalData starts a DataImportLogic whose status messages
 * handleTransferStatus turns into row progress, end marks and reports, while the back key, the
 * stop dialog and onDestroy deal with an import that is still running.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.IDataImportLogic;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.TransferResult;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.sdk.dataimport.DataImportLogic;
import com.tencent.transfer.services.dataprovider.dao.util.DatabaseUtil;
import com.tencent.transfer.services.dataprovider.media.dataProcess.MusicProvider;
import com.tencent.transfer.services.dataprovider.media.dataProcess.PictureListProvider;
import com.tencent.transfer.services.sync.model.SyncItem;
import com.tencent.transfer.tool.DefaultSmsChecker;
import com.tencent.transfer.tool.SmsDefaultHelper;
import com.tencent.transfer.ui.component.DialogBuilder;
import com.tencent.transfer.ui.component.TransferResultLinearLayout;
import com.tencent.transfer.ui.logic.ErrorMessages;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.SimpleMediaPlayer;
import com.tencent.transfer.ui.util.SystemDialogMonitor;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.NotificationHelper;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接收端传输完成后的结果界面
 */
public class ServerFinishActivity extends TBaseActivity
{
    /**
     * Null until importLocalData finds records to import; onKeyDown, onDestroy, onNewIntent and
     * onResume all check it for null before use.
     */
    IDataImportLogic importLogic;
    
    Context context;
    SmsDefaultHelper smsHelper;
    /**
     * Created and registered once by registerDialogMonitor, then unregistered and cleared in
     * onDestroy.
     */
    private  SystemDialogMonitor dialogMonitor;
    /**
     * Created on first use by playResultSound and reused for later sounds; onDestroy releases it.
     */
    private  SimpleMediaPlayer mediaPlayer;
    private final int limit = 100;
    Button knowButton = null;
    TextView resultText = null;
    TextView subResultText = null;
    int counter = 0;
    ImageView resultImage = null;
    TextView titleText = null;
    /**
     * Taken from the launching intent's extras in initView; it stays null when the intent has no
     * extras, and then no rows or result texts are filled.
     */
    TransferStatusMsg resultMsg = null;
    /**
     * Sum over the shown rows, rebuilt by each showTicket call, and formatted by formatFlow for
     * the summary line in initView and at the end of an import.
     */
    private int totalFlow = 0;
    int softwareAll = 0;
    /**
     * Set only by the software row in showTicket; onKeyDown reads it to decide whether to set the
     * new-software check flag.
     */
    int softwareSucc = 0;
    private TransferResultLinearLayout contactLine = null;
    private TransferResultLinearLayout callLogLine = null;
    private TransferResultLinearLayout smsLine = null;
    private TransferResultLinearLayout calendarLine = null;
    private TransferResultLinearLayout bookmarkLine = null;
    private TransferResultLinearLayout pictureLine = null;
    private TransferResultLinearLayout musicLine = null;
    private TransferResultLinearLayout videoLine =null;
    private TransferResultLinearLayout softwareLine = null;
    private ScrollView dataScrollView = null;
    /**
     * Read only in onKeyDown, where the flag is set only while this is false.
     */
    boolean checkedSoftware = false;
    
    //记录每个时间的开始时间和总的耗时的MAP
    Map timeMap = new HashMap() ;
    
    /**
     * Set by showTicket and onResume; the default-SMS request and restore checks in onResume only
     * run while it is true.
     */
    private boolean defaultSmsApp = false;
    
    /**
     * Whether DatabaseUtil reports another SMS app as the default, captured in showTicket when SMS
     * rows are shown.
     */
    private boolean otherDefaultSms = false;
    
    /**
     * Receives message 1 with the result list, posted with a 100 ms delay from showTicket and
     * onResume.
     */
    Handler handler = new ServerFinishHandler(this);

    @Override
    protected void initData() {
        
    }
    /**
     * Must run before anything reads the views, because every row field and click listener is
     * bound here. showTicket runs before the final result is checked, so the success subtitle
     * already sees the totalFlow it summed.
     */
    @Override
    protected void initView()
    {
        this.setContentView(R.layout.activity_server_finish);
        context = this;
        //初始化相关参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Cast to TransferStatusMsg, so the extra must hold that type or the cast throws.
            resultMsg = (TransferStatusMsg) bundle
                    .getSerializable("INTENT_EXTRA_RESULT_MESSAGE");
        }
        RelativeLayout root = findViewById(R.id.server_finish_root_layout);
        root.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        knowButton = (Button) findViewById(R.id.btn_shifting_know);
        knowButton.setOnClickListener(clickListener);
        
        resultImage = (ImageView) findViewById(R.id.shift_result_image);
        resultText = (TextView) findViewById(R.id.shiftfinish_result);
        subResultText = (TextView) findViewById(R.id.shiftfinish_sub_result);
        contactLine = (TransferResultLinearLayout) findViewById(R.id.contact_line);
        smsLine = (TransferResultLinearLayout) findViewById(R.id.sms_line);
        callLogLine = (TransferResultLinearLayout) findViewById(R.id.calllog_line);
        calendarLine = (TransferResultLinearLayout) findViewById(R.id.calendar_line);
        bookmarkLine = (TransferResultLinearLayout) findViewById(R.id.bookmark_line);
        pictureLine = (TransferResultLinearLayout) findViewById(R.id.picture_line);
        musicLine = (TransferResultLinearLayout) findViewById(R.id.music_line);
        videoLine = (TransferResultLinearLayout) findViewById(R.id.video_line);
        softwareLine = (TransferResultLinearLayout) findViewById(R.id.software_line);
        contactLine.setOnClickListener(clickListener);
        smsLine.setOnClickListener(clickListener);
        callLogLine.setOnClickListener(clickListener);
        calendarLine.setOnClickListener(clickListener);
        bookmarkLine.setOnClickListener(clickListener);
        pictureLine.setOnClickListener(clickListener);
        musicLine.setOnClickListener(clickListener);
        videoLine.setOnClickListener(clickListener);
        softwareLine.setOnClickListener(clickListener);
        dataScrollView = (ScrollView) findViewById(R.id.data_ScollView);
        if(resultMsg != null)
        {
            if (resultMsg.getResult() != null) {
                // Only called when the result list is non-null; showTicket checks this again
                // itself.
                showTicket(resultMsg);
            }
            
            if(resultMsg.getFinalResult() == UTransferRes.TRANSFER_FAILED)
            {
                // The text is chosen from the message's result code, and the sub line shows it
                // only in this failed case.
                String errorMsg = ErrorMessages.getErrorMessage(this,
                        resultMsg.getResultCode());
                resultImage.setImageResource(R.drawable.error);
                
                resultText.setText(getString(R.string.shiftfinish_receive)
                        + getString(R.string.shiftfinish_error));
                resultText.setTextColor(getResources().getColor(R.color.common_red));
                subResultText.setVisibility(View.VISIBLE);
                subResultText.setText(errorMsg);
                // The sound is wrapped in a try so that a playback error cannot stop the screen
                // from finishing its setup.
                try {
                    playResultSound(false);//播放错误的音
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (resultMsg.getFinalResult() == UTransferRes.TRANSFER_CANCEL) 
            {
                resultImage.setImageResource(R.drawable.error);
                
                // 接收到的文字变成红色
                resultText.setTextColor(getResources().getColor(R.color.common_red));
                resultText.setText(getString(R.string.shiftfinish_server_receive_cancel));
                // A cancelled transfer hides the sub line, while the failed and success branches
                // show it.
                subResultText.setVisibility(View.GONE);
                try {
                    playResultSound(false);//播放错误的音
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                resultImage.setImageResource(R.drawable.ok);
                resultText.setText(getString(R.string.shiftfinish_receive)
                        + getString(R.string.shiftfinish_finish));
                resultText.setTextColor(getResources().getColor(R.color.common_green));
                subResultText.setVisibility(View.VISIBLE);
                // totalFlow was filled by showTicket just above, for example 2560 gives "2.5MB"
                // after formatFlow.
                String str = getString(R.string.shiftfinish_server_transfer, 10)
                        + formatFlow(totalFlow);
                subResultText.setText(str);
                try {
                    playResultSound(true);//播放成功的音
                } catch (Exception e) {
                    PLog.errorWithThrowable("ServerFinishActivity", e);
                }
                
            }
        }
    
    }
    
    /**
     * The media scans are wrapped in a catch for any Throwable, so receiverExit on the server
     * logic runs even when a scan or the dialog monitor fails.
     */
    @Override
    protected void loadData() {
        try {
            registerDialogMonitor();
            scanDirectory(PictureListProvider.getDefaultPictureSavePath());
            scanDirectory(MusicProvider.musicSavePath);
        } catch (Throwable e) {
            PLog.errorWithThrowable("ServerFinishActivity", e);
        }
        // 释放手机工程
        LogicFactory.getServerLogic(this).receiverExit();
    }
    
    /**
     * 通知媒体数据库刷新
     * 
     * @param curFilePathName
     *            文件绝对路径
     */
    private void notifyMediaScan(String curFilePathName)
    {
        Uri data = Uri.parse("file://" + curFilePathName);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        sendBroadcast(intent);
    }
    
    /**
     * 递归扫描目录下的文件，通知媒体数据库刷新
     * 
     * @param path
     *            目录路径
     */
    public void scanDirectory(String path)
    {
        // A path that is not a directory, including one that does not exist, does nothing.
        File rootFile = new File(path);
        if (rootFile.isDirectory())
        {
            File[] files = rootFile.listFiles();
            // listFiles returns null when the directory cannot be read, so that case is skipped
            // rather than iterated.
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    File file = files[i];
                    if (file.isFile())
                    {
                        notifyMediaScan(file.getAbsolutePath());
                    }
                    else
                    {
                        // Anything that is not a plain file is passed back in; if it is not a
                        // directory either, the isDirectory check above makes that call a no-op.
                        scanDirectory(file.getAbsolutePath());
                    }
                }
            }
        }
    }
    
    /**
     * 将流量转变成合适的单位MB,KB
     * 
     * @param flow
     *            流量
     * @return 转换后的流量字符串
     */
    private String formatFlow(long flow)
    {
        // Integer division means any value of 1024 or more goes to the MB branch: 2560 gives
        // 2560/1024.0 = 2.5, printed "2.5MB"; 1024 gives "1MB" because the minimum fraction digits
        // is 0; 500 gives "500KB".
        if (flow / 1024 > 0)
        {
            // getInstance uses the default locale, so the decimal separator and grouping follow
            // the device settings.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            numberFormat.setMinimumFractionDigits(0);
            return numberFormat.format(flow / 1024.0) + "MB";
        }
        else
        {
            return flow + "KB";
        }
    }
    
    /**
     * 显示相关资源处理的情况
     */
    private void showTicket(TransferStatusMsg transStatusMsg)
    {
        // Reset first so that calling this again does not add to an older total.
        totalFlow = 0;
        if(transStatusMsg == null || transStatusMsg.getResult() == null)
        {
            return;
        }
        PLog.debug("ServerFinishActivity", "showTicket() msg size = "+ transStatusMsg.getResult().size());
        boolean contactShow  = false;
        boolean callLogShow  = false;
        boolean calendarShow = false;
        boolean bookmarkShow = false;
        boolean smsShow      = false;
        boolean musicShow       = false;
        boolean pictureShow     =false;
        boolean videoShow  =false;
        boolean softwareShow    =false;
        
        // Each data type's flag lets only the first finished result of that type fill its row;
        // later results of the same type are ignored. For example, two finished contact results
        // with 120 and 5 successes show 120, and totalFlow grows by 120 only.
        for(TransferResult mine : (List<TransferResult>) transStatusMsg.getResult())
        {
            // Results that have not reached their end are skipped, so their rows stay in the
            // layout's default visibility.
            if(!mine.isTransferEnd())
            {
                continue;
            }
            switch(mine.getDataType()){
                case TRANSFER_CONTACT:
                {
                    if(!contactShow)
                    {
                        contactLine.setVisibility(View.VISIBLE);
                        contactLine.setTittle(getString(
                                R.string.server_shiftfinish_contact,
                                mine.getSuccNum()));
                        contactLine.setFlow(formatFlow(mine.getSuccNum()));
                        contactLine.setImageViewBg(R.drawable.way_s);
                        contactLine.setImageViewBg(R.drawable.jieguo_icon_contact);
                        // Stores this type's time for handleTransferStatus, which adds the import
                        // duration to it when the contact import ends.
                        timeMap.put(UTransferDataType.TRANSFER_CONTACT, mine.getTime());
                        totalFlow += mine.getSuccNum();
                        contactShow = true;
                    }

                    break;
                }
                case TRANSFER_CALLLOG:
                {
                    if(!callLogShow)
                    {
                        callLogLine.setVisibility(View.VISIBLE);
                        callLogLine.setTittle(getString(
                                R.string.server_shiftfinish_callLog,
                                mine.getSuccNum()));
                        callLogLine.setFlow(formatFlow(mine.getSuccNum()));
                        callLogLine.setImageViewBg(R.drawable.way_s);
                        callLogLine.setImageViewBg(R.drawable.jieguo_icon_phone);
                        timeMap.put(UTransferDataType.TRANSFER_CALLLOG, mine.getTime());
                        totalFlow += mine.getSuccNum();
                        callLogShow = true;
                    }
                    
                    break;
                }
                case TRANSFER_CALENDAR:
                {
                    if(!calendarShow)
                    {
                        calendarLine.setVisibility(View.VISIBLE);
                        calendarLine.setTittle(getString(
                                R.string.server_shiftfinish_calendar,
                                mine.getSuccNum()));
                        calendarLine.setFlow(formatFlow(mine.getSuccNum()));
                        calendarLine.setImageViewBg(R.drawable.way_s);
                        calendarLine.setImageViewBg(R.drawable.jieguo_icon_richeng);
                        timeMap.put(UTransferDataType.TRANSFER_CALENDAR, mine.getTime());
                        totalFlow += mine.getSuccNum();
                        calendarShow = true;
                    }
                    
                    break;
                }
                case TRANSFER_BOOKMARK:
                {
                    if(!bookmarkShow)
                    {
                        bookmarkLine.setVisibility(View.VISIBLE);
                        bookmarkLine.setTittle(getString(
                                R.string.server_shiftfinish_bookmark,
                                mine.getSuccNum()));
                        bookmarkLine.setFlow(formatFlow(mine.getSuccNum()));
                        bookmarkLine.setImageViewBg(R.drawable.way_s);
                        bookmarkLine.setImageViewBg(R.drawable.jieguo_icon_bookmarks);
                        timeMap.put(UTransferDataType.TRANSFER_BOOKMARK, mine.getTime());
                        totalFlow += mine.getSuccNum();
                        bookmarkShow = true;
                    }
                    
                    break;
                }
                case TRANSFER_SMS:
                {
                    if(!smsShow)
                    {
                        smsLine.setVisibility(View.VISIBLE);
                        smsLine.setTittle(getString(
                                R.string.server_shiftfinish_sms,
                                mine.getSuccNum()));
                        smsLine.setFlow(formatFlow(mine.getSuccNum()));
                        smsLine.setImageViewBg(R.drawable.way_s);
                        smsLine.setImageViewBg(R.drawable.jieguo_icon_sms);
                        timeMap.put(UTransferDataType.TRANSFER_SMS, mine.getTime());
                        totalFlow += mine.getSuccNum();
                        smsShow = true;
                    }
                    break;
                }
                case TRANSFER_MUSIC:
                {
                    if(!musicShow)
                    {
                        musicLine.setVisibility(View.VISIBLE);
                        musicLine.setImageViewBg(R.drawable.jieguo_icon_music);
                        // For music, photo, software and video, a successful result shows the full
                        // count and full flow, and any other result shows the success count and
                        // the partial flow.
                        if(mine.getResult() == UTransferRes.TRANSFER_SUCC)
                        {
                            musicLine.setTittle(getString(
                                R.string.server_shiftfinish_music, mine.getAll()));
                            musicLine.setFlow(formatFlow(mine.getAllFlow()));
                            totalFlow += mine.getAllFlow();
                        }
                        else
                        {
                            musicLine.setTittle(getString(
                                R.string.server_shiftfinish_music, mine.getSuccNum()));
                            musicLine.setFlow(formatFlow(mine.getFlow()));
                            totalFlow += mine.getFlow();
                        }
                        musicLine.setFinsh();
                        musicShow = true;
                    }
                    
                    break;
                }
                case TRANSFER_PHOTO:
                {
                    if(!pictureShow)
                    {
                        if(mine.getResult() == UTransferRes.TRANSFER_SUCC)
                        {
                            pictureLine.setTittle(getString(
                                R.string.server_shiftfinish_picture, mine.getAll()));
                            pictureLine.setFlow(formatFlow(mine.getAllFlow()));
                            totalFlow += mine.getAllFlow();
                        }
                        else
                        {
                            pictureLine.setTittle(getString(
                                R.string.server_shiftfinish_picture, mine.getSuccNum()));
                            pictureLine.setFlow(formatFlow(mine.getFlow()));
                            totalFlow += mine.getFlow();
                        }
                        pictureLine.setImageViewBg(R.drawable.jieguo_icon_pic);
                        // The photo row is made visible after its text is set, while the other
                        // media rows do it first; the end result is the same.
                        pictureLine.setVisibility(View.VISIBLE);
                        pictureLine.setFinsh();
                        pictureShow = true;
                    }
                    break;
                }
                case TRANSFER_SOFTWARE:
                {
                    if(!softwareShow)
                    {
                        softwareLine.setVisibility(View.VISIBLE);
                        softwareLine.setImageViewBg(R.drawable.jieguo_icon_app);
                        if(mine.getResult() == UTransferRes.TRANSFER_SUCC)
                        {
                            softwareLine.setTittle(getString(
                                R.string.server_shiftfinish_software, mine.getAll()));
                            softwareLine.setFlow(formatFlow(mine.getAllFlow()));
                            totalFlow += mine.getAllFlow();
                        }
                        else
                        {
                            softwareLine.setTittle(getString(
                                R.string.server_shiftfinish_software, mine.getSuccNum()));
                            softwareLine.setFlow(formatFlow(mine.getFlow()));
                            totalFlow += mine.getFlow();
                        }
                        softwareLine.setFinsh();
                        softwareShow = true;
                        // Kept for onKeyDown, which only sets the new-software flag when at least
                        // one app succeeded.
                        softwareAll = mine.getAll();
                        softwareSucc = mine.getSuccNum();
                    }
                    break;
                }
                case TRANSFER_VIDEO:
                {
                    if(!videoShow)
                    {
                        videoLine.setVisibility(View.VISIBLE);
                        videoLine.setImageViewBg(R.drawable.jieguo_icon_video);
                        if(mine.getResult() == UTransferRes.TRANSFER_SUCC)
                        {
                            videoLine.setTittle(getString(
                                R.string.server_shiftfinish_video, mine.getAll()));
                            videoLine.setFlow(formatFlow(mine.getAllFlow()));
                            totalFlow += mine.getAllFlow();
                        }
                        else
                        {
                            videoLine.setTittle(getString(
                                R.string.server_shiftfinish_video,  mine.getSuccNum()));
                            videoLine.setFlow(formatFlow(mine.getFlow()));
                            totalFlow += mine.getFlow();
                        }
                        videoLine.setFinsh();
                        videoShow = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // A cancelled transfer passes 90095 and the cancelled data type to SoftUseInfoUploadLogic.
        if (transStatusMsg != null) {
            if (transStatusMsg.getFinalResult() == UTransferRes.TRANSFER_CANCEL) {
                PLog.info("ServerFinishActivity", "showTicket() transfer cancel");
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90095,
                        transStatusMsg.getCancelDataType());
            }
        }
        // The SMS path leaves posting the import message to onResume, after the user has handled
        // the permission dialog; the non-SMS path posts it straight away.
        if(smsShow) {
            //短信传输部分结束后再来判断是否需要设置为默认短信程序
            //判断是否是否需要恢复默认短信应用设定
            if (DefaultSmsChecker.isDefaultSmsSupported(this)) {
                if (smsHelper == null) {
                    smsHelper = new SmsDefaultHelper(this);
                }
                defaultSmsApp = smsHelper.isDefaultSmsApp();
                otherDefaultSms = DatabaseUtil.isOtherSmsAppDefault(this);
                // defaultSmsApp ends up false only when this app is not the default and another
                // app is; in every other case it is true and the current default package is saved
                // so it can be restored later.
                if (!defaultSmsApp && otherDefaultSms) {
                    defaultSmsApp = false;
                } else {
                    defaultSmsApp = true;
                    smsHelper = new SmsDefaultHelper(this);
                    smsHelper.saveDefaultSmsPackage();//保存当前设置信息,以便于后面恢复原来状态
                }
            }
            // The dialog is shown only while the activity is not finishing, so a closing screen
            // does not try to attach a window.
            Dialog dialog = createPermissionDialog(R.string.str_sms_request_permission_wording,
                    R.string.str_sms_request_permission_confirm);
            if(this != null){
                if (!this.isFinishing() && dialog != null) {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
            
        }else {//短信无传输成功的直接展示
            if(transStatusMsg != null){
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = transStatusMsg.getResult();
                handler.sendMessageDelayed(msg, 100);
            }
        }
    }
    
    /**
     * Builds a single-button dialog with the SMS permission title and icon; the given message and
     * button texts are passed in, the positive button goes to ServerFinishDialogClickListener, and
     * the result may be null, which showTicket checks.
     */
    public Dialog createPermissionDialog(int msgId, int oKBtnId) {
        final int flag = 8;
        DialogBuilder dialogBuilder = new DialogBuilder(this,
                this.getClass());
        dialogBuilder.setTitleResId(R.string.str_sms_request_permission_title)
                .setMessageResId(msgId)
                .setIconResId(R.drawable.sms_request_permission).setSingleButton(true)
                .setPositiveButton(oKBtnId, new ServerFinishDialogClickListener(this));
        return dialogBuilder.createDialog(flag);
    }
    
    /**
     * 按钮和各数据行的点击事件监听器
     */
    private final View.OnClickListener clickListener = new ServerFinishClickListener(this);
    
    /**
     * Indexes 0 and 1 both give contacts, 2 to 5 give SMS, call log, bookmark and calendar, and
     * any other index, such as 7, gives TRANSFER_NONE.
     */
    public UTransferDataType getDataTypeByIndex(int index) {
        UTransferDataType type = UTransferDataType.TRANSFER_NONE;
        switch (index) {
        case 0:
            // 联系人
            type = UTransferDataType.TRANSFER_CONTACT;
            break;
        
        case 1:
            type = UTransferDataType.TRANSFER_CONTACT;
            break;
        
        case 2:
            // 短信
            type = UTransferDataType.TRANSFER_SMS;
            break;
        case 3:
            // 通话记录
            type = UTransferDataType.TRANSFER_CALLLOG;
            break;
        case 4:
            // 收藏夹
            type = UTransferDataType.TRANSFER_BOOKMARK;
            break;
        case 5:
            // 日历
            type = UTransferDataType.TRANSFER_CALENDAR;
            break;
        }
        return type;
    }
    
    /**
     * With CLEAR_TOP, an existing ChooseActivity in the task gets the activities above it removed,
     * and finish then closes this screen as well.
     */
    final void goToChooseActivity() {
        //去到选择手机界面
        Intent intent = new Intent();
        //清除栈中位于其上的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ChooseActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * While an import reports it is running, the method returns before calling super, so the
     * default back handling in Activity is skipped and the screen stays. Otherwise it may set the
     * new-software flag, goes to the choose screen, and still passes the event on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (importLogic != null) {
                boolean isImporting = importLogic.isImportIng();
                if (isImporting) {
                    return false;
                }
            }
            // The flag is only set when some apps arrived and checkedSoftware is still false.
            if (!checkedSoftware && softwareSucc > 0) {//有成功传输的应用，置需要检查新应用的标志
                SharedSettings.setBoolean("key_need_check_new_software", true);
            }
            goToChooseActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 播放成功或者失败的results声音
     */
    private final void playResultSound(boolean result)
    {
       if(mediaPlayer == null)
       {
           mediaPlayer = new SimpleMediaPlayer(this);
       }
       if (result) {
           mediaPlayer.playAlarm(R.raw.success);
       }else {//失败的声音
           mediaPlayer.playAlarm(R.raw.fail);
       }
    }
    
   
    /**
     * Does nothing if no sound was ever played.
     */
    private void stopResultSound()
    {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
    
    /**
     * The sound and monitor cleanup is wrapped in a try so that a failure there cannot skip
     * super.onDestroy. Clearing the monitor field stops it from being unregistered twice.
     */
    @Override
    protected void onDestroy() {
        try {
            stopResultSound();
            if(dialogMonitor!=null)
            {
                dialogMonitor.unregister();
                dialogMonitor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Clears the import's notification flag and removes every notification this helper has
        // shown, so none is left pointing at a destroyed screen.
        if (importLogic != null && importLogic.isSendNotification()) {
            importLogic.setIsSendNotification(false);
        }
        NotificationHelper.cancelAll(this);
    }
    
    /**
     * Called with the result list carried by message 1. It joins every non-empty local record list
     * in result order, and starts a new DataImportLogic only if at least one record was found;
     * otherwise the button text and importLogic stay as they were.
     */
    void importLocalData(List<TransferResult> resultList) {
        //两个条件：resultList不为null ；至少有一个TransferResult的getLocalDataRecord()不为空
        if(resultList != null){
            List<SyncItem> recordList = new ArrayList<SyncItem>();
            //遍历所有的结果记录
            for(TransferResult mine : resultList)
            {
                if (mine.getLocalDataRecord() != null
                        && mine.getLocalDataRecord().size() != 0) {
                    List<SyncItem> tempList = mine.getLocalDataRecord() ;
                    for(SyncItem item:tempList){
                        recordList.add(item);
                    }
                }
            }
            if (recordList != null && recordList.size() != 0) {
                // The button now offers to stop the import; the TRANSFER_ALL_END branch in
                // handleTransferStatus changes it back.
                knowButton.setText(getString(R.string.shiftfinish_stop_import));
                //开始导入
                PLog.info("ServerFinishActivity", "doImportLocalData() recordList size = " + recordList.size());
                importLogic = new DataImportLogic();
                importLogic.setObserver(new TransferStatusObserver(this));
                importLogic.startImport(recordList);
            }
        }
    }
    
    /**
     * A no-op when no import has been started.
     */
    final void stopImport() {
        if(importLogic != null){
            importLogic.stopImport();
        }
    }
    
    /**
     * Dispatches on the import status. Progress and begin or end marks are handled only for
     * contacts, call log, calendar, bookmarks and SMS, so media types fall to the default
     * branches; the all-begin and all-end states update the sub line and the button.
     */
    void handleTransferStatus(TransferStatusMsg tStateMsg)
    {
        PLog.info("ServerFinishActivity", "status = " + tStateMsg.getStatus() + " datatype = " 
                    + tStateMsg.getDataType() + " progress = "+ tStateMsg.getProgress());
        if(tStateMsg.getStatus() == UTransferState.TRANSFER_DATA_TRANSFERING)
        {
            //分类型展示进度
            switch(tStateMsg.getDataType()){
            case TRANSFER_CONTACT:
                contactLine.setProgress(tStateMsg.getProgress());
                break;
            case TRANSFER_CALLLOG:
                callLogLine.setProgress(tStateMsg.getProgress());
                break;
            case TRANSFER_CALENDAR:
                calendarLine.setProgress(tStateMsg.getProgress());
                break;
            case TRANSFER_BOOKMARK:
                bookmarkLine.setProgress(tStateMsg.getProgress());
                break;
            case TRANSFER_SMS:
                smsLine.setProgress(tStateMsg.getProgress());
                break;
            default:
                break;
            }
        }
        else if (tStateMsg.getStatus() == UTransferState.TRANSFER_DATA_END)
        {
            //分类型展示结束
            PLog.info("ServerFinishActivity", "import end datatype = " + tStateMsg.getDataType());
            switch(tStateMsg.getDataType()){
            case TRANSFER_CONTACT:
                long contactFlow = 0;
                if (timeMap.get(UTransferDataType.TRANSFER_CONTACT) != null) {
                    // Adds the import time to the transfer time saved by showTicket; for example,
                    // a stored 3000 ms with a begin at 10000 and an end at 12500 gives 3000 + 2500
                    // = 5500 ms.
                    contactFlow = (Long)timeMap.get(UTransferDataType.TRANSFER_CONTACT)+(System.currentTimeMillis() - contactStartTime);
                }
                contactLine.setFinsh();
                // Contacts also pass the total, added, updated and repeated counts to
                // addContactDetail before their result code is reported.
                SoftUseInfoUploadLogic.addContactDetail(UTransferDataType.TRANSFER_CONTACT,
                        tStateMsg.getTotal(), tStateMsg.getAdd(),
                        tStateMsg.getUpdate(), tStateMsg.getRepeat());
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90086,
                        tStateMsg.getResultCode());
                break;
            case TRANSFER_CALLLOG:
                long callLogFlow = 0;
                if (timeMap.get(UTransferDataType.TRANSFER_CALLLOG) != null) {
                    callLogFlow = (Long)timeMap.get(UTransferDataType.TRANSFER_CALLLOG)+(System.currentTimeMillis() - callLogStartTime);
                }
                callLogLine.setFinsh();
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90090,
                        tStateMsg.getResultCode());
                break;
            case TRANSFER_CALENDAR:
                long canlendarFlow = 0;
                if (timeMap.get(UTransferDataType.TRANSFER_CALENDAR) != null) {
                    canlendarFlow = (Long)timeMap.get(UTransferDataType.TRANSFER_CALENDAR)+(System.currentTimeMillis() - calendarStartTime);
                }
                calendarLine.setFinsh();
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90094,
                        tStateMsg.getResultCode());
                break;
            case TRANSFER_BOOKMARK:
                long bookmarkFlow =0;
                if (timeMap.get(UTransferDataType.TRANSFER_BOOKMARK) != null) {
                    bookmarkFlow = (Long)timeMap.get(UTransferDataType.TRANSFER_BOOKMARK)+(System.currentTimeMillis() - bookmarkStartTime);
                }
                bookmarkLine.setFinsh();
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90092,
                        tStateMsg.getResultCode());
                break;
            case TRANSFER_SMS:
                long smsFlow =0;
                if (timeMap.get(UTransferDataType.TRANSFER_SMS) != null) {
                    smsFlow = (Long)timeMap.get(UTransferDataType.TRANSFER_SMS)+(System.currentTimeMillis() - smsStartTime);
                }
                smsLine.setFinsh();
                SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90088,
                        tStateMsg.getResultCode());
                break;
            default:
                break;
            }
        }
        else if(tStateMsg.getStatus() == UTransferState.TRANSFER_DATA_BEGIN)
        {
            PLog.info("ServerFinishActivity", "import begin datatype = " + tStateMsg.getDataType());
            //分类型展示开始
            switch(tStateMsg.getDataType()){
            case TRANSFER_CONTACT:
                // Saves the begin time that the matching TRANSFER_DATA_END branch subtracts from
                // the current time.
                contactStartTime = System.currentTimeMillis();
                SoftUseInfoUploadLogic.add(90085);
                break;
            case TRANSFER_CALLLOG:
                callLogStartTime = System.currentTimeMillis();
                SoftUseInfoUploadLogic.add(90089);
                break;
            case TRANSFER_CALENDAR:
                calendarStartTime = System.currentTimeMillis();
                SoftUseInfoUploadLogic.add(90093);
                break;
            case TRANSFER_BOOKMARK:
                bookmarkStartTime = System.currentTimeMillis();
                SoftUseInfoUploadLogic.add(90091);
                break;
            case TRANSFER_SMS:
                smsStartTime = System.currentTimeMillis();
                SoftUseInfoUploadLogic.add(90087);
                break;
            default:
                break;
            }
        }
        else if (tStateMsg.getStatus() == UTransferState.TRANSFER_ALL_BEGIN) {
            // 导入所有的开始
            SoftUseInfoUploadLogic.add(90082);
            
            // While the import runs, the sub line shows the importing tip; TRANSFER_ALL_END puts
            // back the flow summary.
            subResultText.setText(getString(R.string.shiftfinish_importing_tips));
        } else if (tStateMsg.getStatus() == UTransferState.TRANSFER_ALL_END) {
            // 导入数据结束
            String str = getString(R.string.shiftfinish_server_transfer, 10)
                    + formatFlow(totalFlow);
            subResultText.setText(str);
           knowButton.setText(getString(R.string.shiftfinish_know));
            SoftUseInfoUploadLogic.addOnlyFeatureWithSuccValue(90083,
                    tStateMsg.getResultCode());
            // A notification is only posted when the import logic's flag asks for one; onResume
            // and onNewIntent clear that flag when the user comes back.
            if (importLogic.isSendNotification()) {
                // 导入完成，发送通知
                NotificationHelper helper = new NotificationHelper(context);
                helper.showNotification(getString(R.string.shiftfinish_import_finish_tips),
                        getString(R.string.shiftfinish_import_finish_tips),
                        getString(R.string.shiftfinish_import_finish_tips),
                        ServerFinishActivity.class);
            }
            
        }
    }
    
    // 弹出停止导入的确认框
    final void showStopImportDialog() {
        // The helper is given the context and may return null, so the dialog is shown only when it
        // exists and the activity is not finishing; the exit and cancel listeners handle the two
        // buttons.
        Dialog dialog = DialogUtil.createDialogIfContextValid(this, "",
                "", getString(R.string.shiftfinish_stop_import_tips),
                R.drawable.gantan, getString(R.string.cancel),
                getString(R.string.shiftfinish_importing_confirm),
                new ServerFinishExitListener(this),
                new ServerFinishCancelListener(this),
                false,
                17);
        if (dialog != null) {
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers at most once, because loadData may run again while the monitor still exists;
     * onDestroy undoes it.
     */
    private void registerDialogMonitor() {
        if(dialogMonitor==null) {
            dialogMonitor = new SystemDialogMonitor(this);
            dialogMonitor.setListener(new ServerFinishHomeListener(this));
            dialogMonitor.register();
        }
    }

    /**
     * Begin times for each text-type import, set on TRANSFER_DATA_BEGIN and read on the matching
     * TRANSFER_DATA_END; they stay 0 until a begin arrives.
     */
    long contactStartTime = 0;
    long smsStartTime = 0;
    long callLogStartTime = 0;
    long bookmarkStartTime = 0;
    long calendarStartTime = 0;
    
    /**
     * setIntent makes later getIntent calls see the new extras, but initView is not run again, so
     * resultMsg stays the one from the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新
        setIntent(intent);
        boolean fromTopbar = intent.getBooleanExtra("fromTopbar", false);
        if (fromTopbar) {
            if (importLogic != null) {
                importLogic.setIsSendNotification(false);
            }
        }
    }

    /**
     * Runs again each time the user returns, including after the system default-SMS screen. It
     * clears any pending import notification, refreshes defaultSmsApp, and then settles a pending
     * SMS request or restore.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (importLogic != null && importLogic.isSendNotification()) {
            importLogic.setIsSendNotification(false);
            NotificationHelper.cancelAll(this);
        }
        
        //判断是否是否需要恢复默认短信应用设定
        if (DefaultSmsChecker.isDefaultSmsSupported(this)) {
            if (smsHelper == null) {
                smsHelper = new SmsDefaultHelper(this);
            }
            // This only ever sets the flag to true, so a false value from showTicket becomes true
            // once this app is the default.
            if (smsHelper.isDefaultSmsApp()) {
                defaultSmsApp = true;
            }
        }

        // Default SMS app handling only applies from API level 19, where the system has a single
        // default SMS app.
        if(defaultSmsApp && DeviceInfo.getSdkVersionInt() >= 19)
        {
            if (smsHelper == null) {
                smsHelper = new SmsDefaultHelper(this);
            }
            if (smsHelper.isRequesting()) {//是请求执行中，进一步检查设置情况
                // The request flag is cleared before checking, so the result of one request is
                // handled only once.
                smsHelper.clearRequesting();
                if (smsHelper.isDefaultSmsApp()) {
                    // Becoming the default SMS app posts the same message 1 that showTicket posts
                    // for the non-SMS case, which starts the delayed import.
                    if(resultMsg != null){
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = resultMsg.getResult();
                        handler.sendMessageDelayed(msg, 100);
                    }
                } else {//未将短信设置为默认应用
                    //没有默认短信应用的情况
                    DialogBuilder dialogBuilder = new DialogBuilder(this, this.getClass());
                    dialogBuilder.setTitleResId(R.string.str_warmtip_title)
                            .setMessageResId(R.string.str_sms_tip_request_permission)
                            .setPositiveButton(R.string.str_sms_tip_request_permission_continue,
                                    new ServerFinishResultListener(this));
                    Dialog dialog = dialogBuilder.createDialog(1);
                    dialog.show();
                }
            }
            // On return from restoring the SMS default, the screen closes at once when no other
            // default SMS app exists; otherwise it shows a tip whose OK button goes to
            // ServerFinishDismissListener.
            if (smsHelper.isRestoring()) {//短信恢复
                smsHelper.clearRestoring();
                if (!smsHelper.hasOtherDefaultSms()) {
                    finish();
                    return;
                }
                DialogBuilder dialogBuilder = new DialogBuilder(this, this.getClass());
                dialogBuilder.setMessageResId(R.string.str_sms_tip_request_recover)
                        .setTitleResId(R.string.str_warmtip_title)
                        .setPositiveButton(R.string.str_OK, new ServerFinishDismissListener(this));
                Dialog dialog = dialogBuilder.createDialog(1);
                dialog.show();
            }
        }
    }
}
