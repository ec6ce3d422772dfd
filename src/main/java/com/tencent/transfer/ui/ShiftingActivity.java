/*
 * Runs the screen shown while data moves between two phones, acting as the sending or the
 * receiving side according to an intent flag. initData reads the selected data list and the role,
 * picks the server or client transfer logic and registers this activity as its observer. initView
 * themes the screen for that role, and loadData turns the list into transfer arguments and starts
 * the transfer. Messages from the logic arrive through notifyMessage and go to a message handler,
 * while onTransferStatus applies a status message to progress, title, icon, item name and time
 * estimate. When every item has ended, the matching finish screen replaces this one.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.ICommonTransferLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.TransferArgs;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.services.dataprovider.access.LabelPair;
import com.tencent.transfer.ui.component.CycleView;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.logic.MediaDataLogic;
import com.tencent.transfer.ui.logic.TransferItem;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.transfer.ui.util.SimpleMediaPlayer;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据迁移中的界面（包括服务端和接收端）
 */
public class ShiftingActivity extends TBaseActivity implements ILogicObsv {
    /**
     * 加载动画背景
     */
    ImageView loadingBg = null;
    /**
     * 加载动画图片
     */
    ImageView loadingImage = null;
    /**
     * 显示正在迁移的提示文字
     */
    TextView shiftingWordText = null;
    /**
     * 预计完成时间
     */
    TextView shiftTimeText = null;
    /**
     * 显示进度的文本
     */
    TextView progressText = null;

    /**
     * 数据迁移数据
     */
    List dataList = null;

    /**
     * 当前手机是作为服务端还是作为客户端，当前值是true的时候表示服务端，其他时候表式客户端
     */
    boolean isServer = false;
    /**
     * 数据迁移接口的引用
     */
    ICommonTransferLogic shiftLogic = null;
    /**
     * 取消按钮
     */
    Button cancelButton = null;
    /**
     * 标题栏
     */
    private TopBar topBar = null;
    /**
     * 等待对话框
     */
    private ProgressDialog waitingDialog = null;

    /**
     * 是否已经取消
     */
    boolean hasCancelled = false;
    /**
     * 环形控件
     */
    private CycleView cycleView = null;
    /**
     * 取消按钮的对应监听器
     */
    private final View.OnClickListener cancelClickListener = new ShiftingCancelClickListener(this);
    /**
     * 提示音播放器
     */
    private SimpleMediaPlayer soundPlayer;

    /**
     * 供同包的类显示等待对话框
     */
    static void openWaitingDialog(ShiftingActivity activity, String message) {
        // Static so that helpers in the same package that hold the activity can reach the private
        // dialog method; showWaitingDialog ignores a second call while a dialog is already
        // showing.
        activity.showWaitingDialog(message);
    }

    @Override
    protected void initData() {
        PLog.info("ShiftingActivity", "initData");
        // 把迁移模块所需的上下文Context设置进入
        LogicFactory.getBackgroundServiceLogic().attachBackground(getApplicationContext(), this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing list extra becomes an empty list, so on the client side buildTransferArgs
            // later returns no arguments instead of failing on null.
            Object obj = bundle.getSerializable("INTENT_EXTRA_DATA_LIST");
            if (obj != null) {
                dataList = (List)obj;
            } else {
                dataList = new ArrayList();
            }
            // The role defaults to client when the extra is absent; with no bundle at all isServer
            // keeps its field value of false.
            isServer = bundle.getBoolean("INTENT_EXTRA_IS_SERVER", false);
        } else {
            dataList = new ArrayList();
            PLog.info("ShiftingActivity", "bundle == null");
        }
        // Reset on each data load because gotoFinishActivity passes this flag to the finish screen
        // as HASCANCEL.
        hasCancelled = false;
        if (isServer) {
            shiftLogic = LogicFactory.getServerLogic(this);
        } else {
            shiftLogic = LogicFactory.getClientLogic(this);
        }
        // The observer is registered here and again in onStart, so status callbacks reach the
        // current instance after the screen is restarted.
        shiftLogic.setObserver(this);
    }

    @Override
    protected void initView() {

        PLog.info("ShiftingActivity", "initUI");
        // This method reads isServer, so it gives the right theme only after initData has set the
        // role.
        setContentView(R.layout.activity_shifting);
        loadingBg = (ImageView)findViewById(R.id.loading_bg);
        loadingImage = (ImageView)findViewById(R.id.loading_image);
        shiftingWordText = (TextView)findViewById(R.id.shifting_word1);
        shiftTimeText = (TextView)findViewById(R.id.shifttime);
        progressText = (TextView)findViewById(R.id.shifting_progress);
        RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.rootlayout);
        cancelButton = (Button)findViewById(R.id.btn_shift_cancel);
        cycleView = (CycleView)findViewById(R.id.shifting_cycle_view);
        topBar = (TopBar)findViewById(R.id.shifting_top_bar);
        // Both top bar buttons are shown with null listeners, so tapping them runs no handler set
        // here.
        topBar.setLeftButton(true, null);
        topBar.setRightButton(true, null);
        topBar.setTitleTextVisibility(true);

        // 根据服务端还是客户端设定到界面上
        if (isServer) {
            shiftingWordText.setTextColor(getResources().getColor(R.color.halftransparent));
            topBar.setTitleText(getString(R.string.shifting_wrod_server), R.color.white);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.new_blue));
            cycleView.startAnimation(getResources().getColor(R.color.white), false, false, true);
            cycleView.setBackgroundColor(getResources().getColor(R.color.new_blue));
            progressText.setTextColor(getResources().getColor(R.color.white));
            loadingBg.setImageResource(R.drawable.loading_bg_off);
            loadingImage.setImageResource(R.drawable.loading_phone_on);
            cancelButton.setBackgroundResource(R.drawable.btn_blue);
            cancelButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            shiftingWordText.setTextColor(getResources().getColor(R.color.common_gray));
            topBar.setTitleText(getString(R.string.shifting_word_client), R.color.common_gray);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
            cycleView.startAnimation(getResources().getColor(R.color.cycle_blue), false, false, true);
            cycleView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
            progressText.setTextColor(getResources().getColor(R.color.common_blue));
            loadingBg.setImageResource(R.drawable.loading_bg_on);
            loadingImage.setImageResource(R.drawable.loading_phone_on);
            cancelButton.setBackgroundResource(R.drawable.btn_cant);
            cancelButton.setTextColor(getResources().getColor(R.color.common_gray));
        }
        if (isServer) {
            cancelButton.setText(getString(R.string.shifting_server_cancel_confirm));
        } else {
            cancelButton.setText(getString(R.string.shifting_client_cancel_confirm));
        }
        cancelButton.setOnClickListener(cancelClickListener);
        // Keeps the display awake while the transfer runs, since the screen going off would
        // interrupt a user watching the progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void loadData() {
        // 界面初始化完成，开始迁移操作
        PLog.info("ShiftingActivity", "onUIInitFinished");
        if (shiftLogic != null) {
            // Logs both hash codes so a log can show which activity instance started which logic
            // instance.
            FileLogger.log("ShiftingActivity", "onUIInitFinished hashcode = " + this.hashCode()
                + " shiftLogic hashcode = " + shiftLogic.hashCode());
            // The transfer starts only once the views exist, because status callbacks immediately
            // write to progressText, topBar and the other views.
            shiftLogic.startTransferData(buildTransferArgs(dataList, isServer));
        }
        // Only the receiving side plays the entry sound; any exception is caught and printed so a
        // sound failure cannot break the transfer that has already started.
        if (!isServer) {
            try {
                // 主线程播放进入迁移界面的提示音
                playBeginSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据前一个结面中传递过来的数据构造迁移所需的参数
     * @param list 前一个界面中传递过来的参数
     * @param isServer 是否服务端
     * @return 迁移所需的参数
     */
    private List buildTransferArgs(List list, boolean isServer) {
        // On the server the passed list is ignored and four media types are always sent, added in
        // the order video, music, photo, software, each configured with setServerArgs(true, false,
        // null). On the client there is one argument per TransferItem, in list order.
        List transferArgs = new ArrayList();
        if (isServer) {
            TransferArgs photoArgs = new TransferArgs(UTransferDataType.TRANSFER_PHOTO);
            photoArgs.setServerArgs(true, false, null);
            TransferArgs videoArgs = new TransferArgs(UTransferDataType.TRANSFER_VIDEO);
            videoArgs.setServerArgs(true, false, null);
            TransferArgs musicArgs = new TransferArgs(UTransferDataType.TRANSFER_MUSIC);
            musicArgs.setServerArgs(true, false, null);
            TransferArgs appArgs = new TransferArgs(UTransferDataType.TRANSFER_SOFTWARE);
            appArgs.setServerArgs(true, false, null);
            transferArgs.add(videoArgs);
            transferArgs.add(musicArgs);
            transferArgs.add(photoArgs);
            transferArgs.add(appArgs);
        } else {
            // A null or empty list gives an empty argument list, so the client starts a transfer
            // with no data types.
            if (list == null || list.size() == 0) {
                return transferArgs;
            }
            for (int i = 0; i < list.size(); i++) {
                TransferItem transferItem = (TransferItem) list.get(i);
                TransferArgs transferArg = new TransferArgs(transferItem.getDataType());
                // An item with a non-empty group list is sent as a selection; an item without one
                // gets setClientArgs(false, null).
                if (transferItem.getList() != null && transferItem.getList().size() != 0) {
                    List selectedValues = new ArrayList();
                    List checkList = transferItem.getList();
                    // Items of every FileGroupInfo are flattened into one selection list, losing
                    // the grouping.
                    for (Object object : checkList) {
                        FileGroupInfo fileGroupInfo = (FileGroupInfo)object;
                        List items = fileGroupInfo.items;
                        for (Object item : items) {
                            KeyValuePair pair = (KeyValuePair)item;
                            LabelPair civ = new LabelPair();
                            // Key and value are swapped on copy: a pair with key "a" and value "b"
                            // becomes a LabelPair with key "b" and value "a".
                            civ.value = pair.key;
                            civ.key = pair.value;
                            selectedValues.add(civ);
                        }
                    }
                    transferArg.setClientArgs(true, selectedValues);
                } else {
                    transferArg.setClientArgs(false, null);
                }
                transferArgs.add(transferArg);
            }
        }
        return transferArgs;
    }

    protected void onTransferStatus(TransferStatusMsg notifyobj) {
        // Progress is written before the status switch, so every message, including
        // TRANSFER_ALL_END, updates the percentage.
        setProgressText(notifyobj.getProgress());
        switch (notifyobj.getStatus()) {
        case TRANSFER_DATA_TRANSFERING:
            // The title becomes the role prefix followed by the type name, which is an empty
            // string for a null or unlisted type.
            String dataTypeStr = getDataTypeName(notifyobj.getDataType());
            int loadingImageRes = getLoadingIconRes(notifyobj.getDataType());
            loadingImage.setImageResource(loadingImageRes);
            if (isServer) {
                topBar.setTitleText(getString(R.string.shifting_wrod_server) + dataTypeStr, R.color.white);
            } else {
                topBar.setTitleText(getString(R.string.shifting_word_client) + dataTypeStr, R.color.common_gray);
            }
            String currentString = null;
            if (getString(R.string.contact).equals("") || getString(R.string.sms).equals("")
                || getString(R.string.shift_contact_photo).equals("") || getString(R.string.cal).equals("")
                || getString(R.string.bookmark).equals("") || getString(R.string.callLog).equals("")) {
                currentString = "";
            } else {
                currentString = "";
            }
            // Only a non-empty file name is shown; otherwise currentString stays empty and
            // updateWordText hides the line.
            if (notifyobj.getFileName() != null && notifyobj.getFileName().length() != 0) {
                currentString = notifyobj.getFileName();
            }
            updateWordText(dataTypeStr, currentString);
            updateTimeText(notifyobj);
            break;
        case TRANSFER_ALL_END: //所有数据项全部传输结束
            // On TRANSFER_ALL_END the media cache is cleared and any waiting dialog is dismissed
            // before navigation, since this activity finishes right after.
            MediaDataLogic.getInstance(this).clearCache();
            dismissWaitingDialog();
            gotoFinishActivity(notifyobj);
            break;
        // Any other status only updates the progress text written above.
        default:
            break;
        }
    }

    /**
     * 获取数据迁移图标对应的种类资源
     * @param dataType 数据迁移种类
     * @return 数据迁移图标对应的种类资源
     */
    private int getLoadingIconRes(UTransferDataType dataType) {
        // The phone icon is the fallback for a null or unlisted type; contacts and contact photos
        // share one icon.
        int iconRes = R.drawable.loading_phone_on;
        if (dataType != null) {
            switch (dataType) {
            case TRANSFER_MUSIC: // 音乐
                iconRes = R.drawable.loading_music_icon;
                break;
            case TRANSFER_PHOTO: // 图片
                iconRes = R.drawable.loading_pic_icon;
                break;
            case TRANSFER_SOFTWARE: // 程序
                iconRes = R.drawable.loading_app_icon;
                break;
            case TRANSFER_VIDEO: // 视频
                iconRes = R.drawable.loading_video_icon;
                break;
            case TRANSFER_CONTACT: // 联系人
            case TRANSFER_CONTACT_PHOTO:
                iconRes = R.drawable.loading_contact_icon;
                break;
            case TRANSFER_CALENDAR: // 日历
                iconRes = R.drawable.loading_richeng_icon;
                break;
            case TRANSFER_BOOKMARK: // 书签
                iconRes = R.drawable.loading_bookmarks_icon;
                break;
            case TRANSFER_CALLLOG: // 通话记录
                iconRes = R.drawable.loading_phone_icon;
                break;
            case TRANSFER_SMS: // 短信
                iconRes = R.drawable.loading_sms_icon;
                break;
            default:
                iconRes = R.drawable.loading_phone_on;
                break;
            }
        }
        return iconRes;
    }

    /**
     * 根据当前的数据信息更新预计时间文本
     * @param notifyobj 通知信息
     */
    private void updateTimeText(TransferStatusMsg notifyobj) {
        // A total of zero, or no message, hides the estimate line instead of showing a time for
        // nothing.
        if (notifyobj == null || notifyobj.getTotal() == 0) {
            shiftTimeText.setVisibility(View.GONE);
            return;
        }
        shiftTimeText.setVisibility(View.VISIBLE);
        // 计算大概的预计时间
        long transferDataSize = notifyobj.getTotal() - notifyobj.getCurrent();
        int transferDataSizeKB = 0;
        switch (notifyobj.getDataType()) {
        case TRANSFER_CALENDAR: // 日历
        case TRANSFER_CALLLOG: //通话记录
        case TRANSFER_SMS: //短信
        case TRANSFER_CONTACT: // 联系人
        case TRANSFER_BOOKMARK: // 书签
            //按照单项的方式计数
            transferDataSizeKB += FormatUtil.toPageNumber((int)transferDataSize);
            break;
        case TRANSFER_CONTACT_PHOTO: //联系人照片
            //按照单项的方式计数
            transferDataSizeKB += FormatUtil.toSeconds((int)transferDataSize);
            break;
        case TRANSFER_MUSIC:// 音乐
        case TRANSFER_PHOTO:// 图片
        case TRANSFER_SOFTWARE:// 程序
        case TRANSFER_VIDEO:// 视频
        // Unlisted types fall through with the media types and are measured with toKilobytes.
        default:
            //单位为KB
            transferDataSizeKB += FormatUtil.toKilobytes(transferDataSize);
            break;
        }
        
        String transferFormatTime = FormatUtil.formatDuration(this, transferDataSizeKB);
        String textString = getString(R.string.shifting_time_word2);
        // The server colors the whole text half-transparent; the client colors the prefix gray and
        // the time blue, split at the length of the prefix.
        SpannableString ss = new SpannableString(textString + transferFormatTime);
        if (isServer) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.halftransparent)), 0, ss.length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shiftTimeText.setText(ss);
        } else {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, textString.length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), textString.length(), ss
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shiftTimeText.setText(ss);
        }
    }

    /**
     * 跳转到完成页面
     * @param notifyobj 通知信息
     */
    private void gotoFinishActivity(TransferStatusMsg notifyobj) {
        // The finish screen receives the final status message, the role and the cancel flag;
        // finish() then removes this screen so Back cannot return to it.
        Intent intent = new Intent();
        Bundle cdata = new Bundle();
        cdata.putSerializable("INTENT_EXTRA_RESULT_MESSAGE", notifyobj);
        cdata.putBoolean("INTENT_EXTRA_IS_SERVER", isServer);
        cdata.putBoolean("HASCANCEL", hasCancelled);
        intent.putExtras(cdata);
        // The role picks the finish screen, ServerFinishActivity for the sender and
        // ClientFinishActivity for the receiver.
        if (isServer) {
            intent.setClass(this, ServerFinishActivity.class);
        } else {
            intent.setClass(this, ClientFinishActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 获取传递过来的当前是那个类别的数据类型获取类别名称
     * @param dataType 当前类型
     * @return 当前类别的名称
     */
    private String getDataTypeName(UTransferDataType dataType) {
        // Returns an empty string for a null or unlisted type, which the caller appends to the
        // title unchanged.
        String dataTypeStr = "";
        if (dataType != null) {
            switch (dataType) {
            case TRANSFER_MUSIC: // 音乐
                dataTypeStr = getString(R.string.music);
                break;
            case TRANSFER_PHOTO: // 图片
                dataTypeStr = getString(R.string.picture);
                break;
            case TRANSFER_SOFTWARE: // 程序
                dataTypeStr = getString(R.string.software);
                break;
            case TRANSFER_VIDEO: // 视频
                dataTypeStr = getString(R.string.video);
                break;
            case TRANSFER_CONTACT: // 联系人
                dataTypeStr = getString(R.string.contact);
                break;
            case TRANSFER_CONTACT_PHOTO: //联系人头像
            	dataTypeStr = getString(R.string.shift_contact_photo);
            	break;
            case TRANSFER_CALENDAR: // 日历
                dataTypeStr = getString(R.string.cal);
                break;
            case TRANSFER_BOOKMARK: // 书签
                dataTypeStr = getString(R.string.bookmark);
                break;
            case TRANSFER_CALLLOG: // 通话记录
                dataTypeStr = getString(R.string.callLog);
                break;
            case TRANSFER_SMS: // 短信
                dataTypeStr = getString(R.string.sms);
                break;
            default:
                break;
            }
        }
        return dataTypeStr;
    }

    /**
     * 更新正在迁移的文本提示
     * @param dataType 当前正在迁移的类别的文本
     * @param currentString 当前正在迁移的具体对象名称的文本（例如现在传输的照片的名称等）
     */
    private void updateWordText(String dataType, String currentString) {
        // The prefix uses the same strings as the title, chosen by role.
        String textString = getString((isServer) ? R.string.shifting_wrod_server : R.string.shifting_word_client);
        // currentString must not be null; onTransferStatus always passes either an empty string,
        // which hides the line, or a file name.
        if (currentString.equals("")) {
            shiftingWordText.setVisibility(View.GONE);
        } else {
            shiftingWordText.setVisibility(View.VISIBLE);
            if (isServer) {
                SpannableString ss = new SpannableString(textString + currentString);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.halftransparent)), 0, ss.length(),
                           Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shiftingWordText.setText(ss);
            } else {
                SpannableString ss = new SpannableString(textString + currentString);
                // On the client the prefix and the item name get separate colors, gray and blue,
                // matching the time line's style.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, textString
                    .length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), textString.length(),
                           ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shiftingWordText.setText(ss);
            }
        }
    }

    /**
     * 设置进度提示
     * 
     * @param progress 进度
     */
    private void setProgressText(int progress) {
        // The value is shown as given with a percent sign, for example 42 becomes "42%"; nothing
        // clamps it to 0 to 100.
        progressText.setText(String.valueOf(progress) + "%");
    }

    @Override
    protected void onStop() {
        PLog.info("ShiftingActivity", "onStop");
        super.onStop();
    }

    @Override
    protected void onStart() {

        PLog.info("ShiftingActivity", "onStart");
        super.onStart();
        // Registers the observer on every start, not only in initData, so that callbacks keep
        // reaching this instance.
        if (shiftLogic != null) {
            shiftLogic.setObserver(this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the user cannot leave mid-transfer this way and
        // must use the cancel button.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示等待对话框
     * 
     * @param message
     *        对话框文本内容
     */
    private void showWaitingDialog(String message) {
        PLog.info("ShiftingActivity", "createWaitingDialog()");
        // At most one waiting dialog shows at a time; a call while one is visible keeps the old
        // dialog and its message.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            PLog.error("ShiftingActivity", "createWaitingDialog() dialog is showing return");
            return;
        }
        // The dialog cannot be cancelled by touch or Back, so it stays until dismissWaitingDialog
        // runs.
        waitingDialog = DialogUtil.createLoadingDialogSafe(this, message, true, false, null);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);
    }

    /**
     * 关闭等待对话框
     */
    private void dismissWaitingDialog() {
        PLog.info("ShiftingActivity", "dismissWaitingDialog");
        // Dismissal is skipped when the activity is finishing, when no dialog was created, or when
        // it is no longer showing.
        if (!isFinishing() && waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * 播放进入页面的提示音
     */
    private final void playBeginSound() {
        // The player is created on first use and reused for later sounds; only the client side
        // ever creates one.
        if (soundPlayer == null) {
            soundPlayer = new SimpleMediaPlayer(this);
        }
        soundPlayer.playAlarm(R.raw.begin);
    }

    /**
     * 释放提示音播放器
     */
    private void releaseSound() {
        // Does nothing when no sound was played, as on the server side, where soundPlayer stays
        // null.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        PLog.info("ShiftingActivity", "onDestroy");
        try {
            // Errors from releasing the player are caught so super.onDestroy still runs.
            releaseSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void notifyMessage(Message msg) {
        if (uiHandler != null) {
            // Hands the message straight to the handler's dispatchMessage, which handles it at
            // once on whatever thread calls notifyMessage rather than queuing it on the main
            // looper.
            uiHandler.dispatchMessage(msg);
        }
    }

    /**
     * 处理迁移逻辑回调消息的处理器
     */
    private final Handler uiHandler = new ShiftingMessageHandler(this);
}
