/*
 * Shows the receivers that the client logic discovers, placed in up to three name slots, and sends
 * a transfer request to the one the user taps. initData attaches the background service, obtains
 * the client logic, registers this activity as its observer and reads the data list. initView
 * binds six name slots and six tip texts, starts the cycle animation, and calls
 * refreshReceiverList with receivers cleared so the page starts in the waiting state. loadData
 * schedules delayed handler messages and posts any receivers already known as message 1001.
 * Client-logic callbacks reach ShiftMessageHandler through notifyMessage, and a tapped slot
 * reaches sendFileRequest through ShiftReceiverClickListener.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.IClientLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.ui.component.CycleView;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.transfer.ui.util.ViewAnimationHelper;
import com.tencent.wscl.crypto.ByteCodec;
import com.tencent.wscl.common.PLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ShiftActivity extends TBaseActivity implements ILogicObsv {
	/**
	 * Reset to STOP in loadData before the delayed messages are scheduled.
	 */
	ShiftState state = ShiftState.STOP;
	/**
	 * refreshReceiverList treats null the same as an empty list, and onDestroy sets this back to
	 * null.
	 */
	List<ReceiverInfo> receivers = null;
	private List tipViews = null;
	private IClientLogic clientLogic = null;
	private ProgressDialog waitingDialog = null;
	boolean pendingRequest = false;
	private boolean initialized = true;
	/**接收机设备名称组件 */
	private TextView shiftPhoneName1 = null;
	private TextView shiftPhoneName2 = null;
	private TextView shiftPhoneName3 = null;
	private TextView shiftPhoneName4 = null;
	private TextView shiftPhoneName5 = null;
	private TextView shiftPhoneName6 = null;
	
	private TextView tipText1 = null;
	private TextView tipText2 = null;
	private TextView tipText3 = null;
	private TextView tipText4 = null;
	private TextView tipText5 = null;
	private TextView tipText6 = null;
	
	RelativeLayout bottomLayout = null; /*底部对话框*/
	private ImageView bottomDialogImage = null; /*底部Image*/
	private TextView bottomDialogWord = null; /*底部Text*/
	
	private TextView shiftWord = null;
	private CycleView cycleView = null;
	
	private TopBar topBar = null;
	
	private List dataList = new ArrayList();
	
	private final View.OnClickListener backClickListener = new ShiftActivityClickListener(this);
    private final int prefixLength = "tCTf1-".length();
    private final View.OnClickListener itemClickListener = new ShiftReceiverClickListener(this);
	/**
	 * Handles the delayed messages 21 and 24, message 20, message 1001 and every client-logic
	 * callback; onDestroy clears all of its pending messages.
	 */
	final Handler messageHandler = new ShiftMessageHandler(this);
	
	@Override
	protected void initData() {
		PLog.info("ShiftActivity", "initData");
		/** 初始化数据传输引擎 */
		LogicFactory.getBackgroundServiceLogic().attachBackground(getApplicationContext(), this);
		clientLogic = LogicFactory.getClientLogic(getApplicationContext());
		if (messageHandler != null && clientLogic != null) {
			clientLogic.setObserver(this);
		}
		/** 取得接收文件列表 */
		@SuppressWarnings("unchecked")
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			Serializable serializable = bundle.getSerializable("INTENT_EXTRA_DATA_LIST");
			if(serializable != null ){
				// A missing extra keeps the empty default list, so openShiftingPage never forwards
				// null.
				dataList = (List)serializable;
				PLog.debug("ShiftActivity", "initData() checkDataList size = " + dataList.size());
			}
		}
		initialized = true;		
	}
	
	@Override
	protected void initView() {
		PLog.info("ShiftActivity", "initUI");

		setContentView(R.layout.activity_shift);
		
		shiftPhoneName1 = (TextView) findViewById(R.id.shift_phone_name1);
		shiftPhoneName2 = (TextView) findViewById(R.id.shift_phone_name2);
		shiftPhoneName3 = (TextView) findViewById(R.id.shift_phone_name3);
		shiftPhoneName4 = (TextView) findViewById(R.id.shift_phone_name4);
		shiftPhoneName5 = (TextView) findViewById(R.id.shift_phone_name5);
		shiftPhoneName6 = (TextView) findViewById(R.id.shift_phone_name6);
		
		tipText1 = (TextView) findViewById(R.id.tips_1);
		tipText2 = (TextView) findViewById(R.id.tips_2);
		tipText3 = (TextView) findViewById(R.id.tips_3);
		tipText4 = (TextView) findViewById(R.id.tips_4);
		tipText5 = (TextView) findViewById(R.id.tips_5);
		tipText6 = (TextView) findViewById(R.id.tips_6);
		
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		bottomDialogImage = (ImageView) findViewById(R.id.bottom_dialog_imageview);
		bottomDialogWord = (TextView) findViewById(R.id.bottom_dialog_word);
		
		shiftPhoneName1.setOnClickListener(itemClickListener);
		shiftPhoneName2.setOnClickListener(itemClickListener);
		shiftPhoneName3.setOnClickListener(itemClickListener);
		shiftPhoneName4.setOnClickListener(itemClickListener);
		shiftPhoneName5.setOnClickListener(itemClickListener);
		shiftPhoneName6.setOnClickListener(itemClickListener);
        
		/**上层View集合,主要用来动画显示 */
		tipViews = new ArrayList();
		tipViews.add(shiftPhoneName1);
		tipViews.add(shiftPhoneName2);
		tipViews.add(shiftPhoneName3);
		tipViews.add(shiftPhoneName4);
		tipViews.add(shiftPhoneName5);
		tipViews.add(shiftPhoneName6);
		tipViews.add(tipText1);
		tipViews.add(tipText2);
		tipViews.add(tipText3);
		tipViews.add(tipText4);
		tipViews.add(tipText5);
		tipViews.add(tipText6);
		

		topBar = (TopBar) findViewById(R.id.shift_top_bar);
		topBar.setTitleTextId(R.string.shift_topbar_waiting, R.color.common_gray);
		topBar.setLeftButton(true, backClickListener, R.drawable.bg_btn_back);
		topBar.setRightButton(false, null);
		
		shiftWord = (TextView) findViewById(R.id.shift_word);
		
		bottomDialogImage.setOnClickListener(backClickListener);
		bottomDialogWord.setOnClickListener(backClickListener);
		findViewById(R.id.shift_qr_button).setOnClickListener(backClickListener);

		cycleView = (CycleView) findViewById(R.id.shift_cycle_view);
		// The centre text is the "prepare" string followed by the stored user name.
		cycleView.startAnimationWithCenter(getResources().getColor(R.color.cycle_blue), true, true,
				true, R.drawable.btn_index_off, getString(R.string.prepare_me)+AccountNameStore.getUserName(), getResources().getColor(R.color.common_gray));
		cycleView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
		
		// Clearing receivers forces the waiting branch, which turns the animation on and schedules
		// message 21 after 5 s.
		receivers = null;
		refreshReceiverList();
	}
	
	@Override
	protected void loadData() {
		PLog.info("ShiftActivity", "onUIInitFinished");
		Intent localIntent = getIntent();
		// When the launching Intent sets is_create_ap_fail to true, message 20 is posted at once,
		// before the delayed messages are scheduled.
		if (localIntent.getBooleanExtra("is_create_ap_fail", false)) {
			messageHandler.sendEmptyMessage(20);
		}

		state = ShiftState.STOP;
		// Message 24 fires after 1.5 s and message 21 after 8 s unless it is removed earlier. This
		// relies on initData having obtained clientLogic, and getReceivers must not return null.
		messageHandler.sendEmptyMessageDelayed(24, 1500);
		messageHandler.sendEmptyMessageDelayed(21, 8000L);
		List receivers = clientLogic.getReceivers();
		if (receivers.size() > 0) {
			// Receivers found before this page opened are delivered through the handler as message
			// 1001, with the list as its obj.
			Message msg = messageHandler.obtainMessage(1001, receivers);
			messageHandler.sendMessage(msg);
		}
	}
	



	/**刷新Receiver列表,更新相应的UI
	 * 1.receiver=0
	 * 		开始循环动画
	 * 2.receiver=1
	 * 		停止循环动画
	 * 		第三个view设置相应的文本
	 * 3.receiver=2
	 * 		停止循环动画
	 * 		第2,4个view设置相应的文本
	 * 4.receiver>=3
	 * 		停止循环动画
	 * 		第1,6,5个view设置相应的文本
	 */
	final void refreshReceiverList(){
		// Once any receiver exists, the bottom dialog is hidden, the pending message 21 is
		// cancelled and the cycle animation stops.
		if (receivers != null && receivers.size() > 0) {
			bottomLayout.setVisibility(View.GONE);
			messageHandler.removeMessages(21);
			cycleView.setAnimationOn(false);
			topBar.setTitleTextId(R.string.shift_topbar, R.color.common_gray);
			shiftWord.setText(R.string.shift_click_word);
			
			// Slot choice depends on the count: three or more receivers use slots 1, 6 and 5, two
			// use slots 2 and 4, and one uses slot 3. Each slot's tag is the receiver's index in
			// receivers. With five receivers, indexes 0 to 2 are shown and indexes 3 and 4 get no
			// slot.
			if (receivers.size() >= 3) {
				try {
					// Each devName is decoded with ByteCodec and read as UTF-8; if that encoding
					// is unsupported, all three slots in this branch are blanked together.
					shiftPhoneName1.setText(new String( ByteCodec.decode(receivers.get(0).devName), "UTF-8"));
					shiftPhoneName6.setText(new String( ByteCodec.decode(receivers.get(1).devName), "UTF-8"));
					shiftPhoneName5.setText(new String( ByteCodec.decode(receivers.get(2).devName), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					shiftPhoneName1.setText("");
					shiftPhoneName6.setText("");
					shiftPhoneName5.setText("");
				}
				shiftPhoneName1.setTag(0);
				shiftPhoneName6.setTag(1);
				shiftPhoneName5.setTag(2);
				// Every refresh builds a new helper, passes it to its own listener and starts the
				// sequence with hideViews.
				ViewAnimationHelper helper = new ViewAnimationHelper(tipViews);
			     
				helper.setAnimationListener(new ShiftFirstAnimationListener(this,helper));
				helper.hideViews();
				
			} else if (receivers.size() == 2) {
				try {
					shiftPhoneName2.setText(new String( ByteCodec.decode(receivers.get(0).devName), "UTF-8"));
					shiftPhoneName4.setText(new String( ByteCodec.decode(receivers.get(1).devName), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					shiftPhoneName2.setText("");
					shiftPhoneName4.setText("");
				}
				shiftPhoneName2.setTag(0);
				shiftPhoneName4.setTag(1);
				
				ViewAnimationHelper helper = new ViewAnimationHelper(tipViews);
			    helper.setAnimationListener(new ShiftSecondAnimationListener(this,helper));
			    helper.hideViews();
			    
			} else if (receivers.size() == 1) {
				try {
					shiftPhoneName3.setText(new String( ByteCodec.decode(receivers.get(0).devName), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					shiftPhoneName3.setText("");
				}
				shiftPhoneName3.setTag(0);
				ViewAnimationHelper helper = new ViewAnimationHelper(tipViews);
			    helper.setAnimationListener(new ShiftThirdAnimationListener(this,helper));
			    helper.hideViews();
			}
			
		} else {
			// In the waiting state all twelve views are hidden and the animation resumes. Any
			// pending message 21 is removed before a new one is scheduled 5 s out, so repeated
			// empty refreshes keep at most one such message from this path.
			shiftWord.setText("");
			cycleView.setAnimationOn(true);
			ViewAnimationHelper helper = new ViewAnimationHelper(tipViews);
			helper.hideViews();
			topBar.setTitleTextId(R.string.shift_topbar, R.color.common_gray);
			shiftWord.setText(R.string.shift_topbar_waiting);
			messageHandler.removeMessages(21);
			messageHandler.sendEmptyMessageDelayed(21, 5000L);
		}
		
	}
	
	/**请求发送文件
	 * 1.检查SD卡
	 * 2.检查剩余空间
	 * 3.构建发送请求data
	 * 4.调用数据传输引擎senderAskToSend
	 * 
	 */
	void sendFileRequest(ReceiverInfo receiver) {
		// Both checks return early with a toast, before any dialog or request.
		if (!receiver.isHasSdcard) {
			ToastUtil.showToastText(getString(R.string.shift_no_sdcard_tip));
			return;
		}

		if (receiver.availableSpaceInM < 20) {
			ToastUtil.showToastText(getString(R.string.shift_sdcard_no_enough_space_tip));
			return;
		}

		showWaitingDialog(getString(R.string.waiting_for_respond));
		List<SendRequestData> dataList = new ArrayList<SendRequestData>();
		// The request is a single fixed item: type TRANSFER_PHOTO by ordinal, with the values 1
		// and 100 and the name "1.jpg".
		SendRequestData dataItem = new SendRequestData(UTransferDataType.TRANSFER_PHOTO.ordinal(), 1, 100,"1.jpg");
		dataList.add(dataItem);
		SendRequestArgs args = new SendRequestArgs(receiver.devName,dataList);
		// clientLogic must be non-null here; ensureClientLogic can restore it and re-register the
		// observer.
		clientLogic.senderAskToSend(args);
		SoftUseInfoUploadLogic.add(90054);
	}
	
	/**重新初始化引擎 */
	final void ensureClientLogic() {
		// Fetches the client logic only if it is missing, but registers this activity as observer
		// whenever a client logic is available.
		if (clientLogic == null) {
			clientLogic = LogicFactory.getClientLogic(getApplicationContext());
		}
		if (clientLogic != null) {
			clientLogic.setObserver(this);
		}
	}
	
	@SuppressWarnings("unchecked")
	final void  openShiftingPage()
	{
	  // Opens the progress page as the non-server side and forwards the data list.
	  Intent local = new Intent();
		  local.setClass(this, ShiftingActivity.class);
		  Bundle localBundle = new Bundle();
		  localBundle.putBoolean("INTENT_EXTRA_IS_SERVER", false);
		  localBundle.putSerializable("INTENT_EXTRA_DATA_LIST", (Serializable)dataList);
		  local.putExtras(localBundle);
		  startActivity(local);
	 }
	
	
	/*-----------------------------------对话框----------------------------------*/
	
	/**显示等待对话框 */
	private void showWaitingDialog(String msg) {
		PLog.info("ShiftActivity", "createWaitingDialog()");
		// Returns without replacing a dialog that is still showing, so the new message is dropped.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			PLog.error("ShiftActivity", "createWaitingDialog() dialog is showing return");
			return;
		}

		waitingDialog = DialogUtil.createLoadingDialogSafe(this, msg,true, false, null);
		waitingDialog.setCanceledOnTouchOutside(false);
	}




	/**关闭对话框 */
	final void dismissWaitingDialog() {
		// Dismissal is skipped while finishing, because the window may already be going away.
		if (isFinishing() == false) {
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
		}
	}
	
	
	/*-----------------------------------系统回调----------------------------------*/
	@Override
	protected void onDestroy() {
		// Clearing every queued message before super.onDestroy stops the delayed 21 and 24
		// messages, or any queued callback, from running after the page is gone.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
		PLog.debug("ShiftActivity", "onDestroy()");
		receivers = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers on every start so that this activity receives the callbacks again each time
		// it becomes visible.
		if (messageHandler != null && clientLogic != null) {
			clientLogic.setObserver(this);
		}
	}
	
	
	/*-----------------------------------上抛回调----------------------------------*/
	/** 收到消息的回调处理 */
	@Override
	public void notifyMessage(Message msg) {
		if(messageHandler != null){
			// dispatchMessage handles the message at once on the calling thread rather than
			// queuing it, so the handler code runs on whatever thread the client logic uses.
			messageHandler.dispatchMessage(msg);
		}
	}
}
