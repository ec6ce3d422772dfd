/*
 * Drives the packing screen where a sender picks data types to transfer before the transfer screen
 * starts. initView binds nine checkable DataComponent rows to TransferItem objects, and loadData
 * registers this activity as observer of the client and media logic, refreshes the estimate and
 * asks the client logic to open an access point. Media choices come back through onNewIntent into
 * handleIntentData, which edits selectedList and selectedCount, then recomputes totals and the
 * size and time line. Logic messages are routed through notifyMessage to the handler.
 * startShiftIfReady either waits for counts, warns of an empty selection, or starts ShiftActivity
 * with the final list and texts.
 */
package com.tencent.transfer.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.apps.data.DataCount;
import com.tencent.transfer.sdk.access.IClientLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.ui.component.BigButton;
import com.tencent.transfer.ui.component.DataComponent;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.logic.MediaDataLogic;
import com.tencent.transfer.ui.logic.TransferItem;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackActivity extends TBaseActivity implements ILogicObsv
{

	DataComponent contactView = null;

	DataComponent smsView = null;

	DataComponent callLogView = null;

	DataComponent bookmarkView = null;

	DataComponent calendarView = null;

	DataComponent photoView = null;

	DataComponent videoView = null;

	DataComponent musicView = null;

	DataComponent softwareView = null;

	IClientLogic clientLogic = null;

	private TopBar topBar = null;

	/**
	 * Items the user has chosen, shared by the list launchers, handleIntentData, the totals and
	 * estimate, startShiftIfReady and onDestroy; it is mutated in place, and the same instance is
	 * serialized into the ShiftActivity intent.
	 */
	final List<TransferItem> selectedList = new ArrayList<TransferItem>();
	/**
	 * Per media type, the last list received under INTENT_EXTRA_NEW_MEDIA_LIST; it is forwarded
	 * when the matching photo, video or music list screen is reopened.
	 */
	private final Map<UTransferDataType, List<FileGroupInfo>> newMediaMap = new HashMap<UTransferDataType, List<FileGroupInfo>>();

	/**
	 * 打包所需要的时间
	 */
	private TextView timeText = null;

	/**
	 * 确定按钮
	 */
	BigButton confirmButton = null;

	/**
	 * 全部的大小
	 */
	private long totalSize = 0;

	private int totalCount = 0;

	ProgressDialog waitingDialog = null;

	/**
	 * Count of chosen types kept apart from selectedList.size(): handleIntentData adjusts it, and
	 * startShiftIfReady does nothing while it is zero or less.
	 */
	int selectedCount = 0;

	int reservedCount = 0;

	private String durationText = null;

	private String sizeText = null;

	int reservedFlag = 0;

	/**
	 * Sent to ShiftActivity as the is_create_ap_fail extra.
	 */
	boolean createApFailed = false;

	/**
	 * Fixed at 2, so the check in loadData always calls openAP.
	 */
	private final int pageMode = 2;

	/**
	 * Receives every logic callback, because notifyMessage dispatches into it; onDestroy clears
	 * its queue.
	 */
	private final Handler handler = new PackActivityHandler(this);

	private final View.OnClickListener itemClickListener = new PackItemClickListener(this);

	private final View.OnClickListener confirmClickListener = new PackActionClickListener(this);

	private int estimatedTime;

	@Override
	protected void initData()
	{
		// Attaches the background service logic before the views exist, passing the application
		// context rather than the activity.
		LogicFactory.getBackgroundServiceLogic().attachBackground(getApplicationContext(), this);
	}

	@Override
	protected void initView()
	{
		PLog.d("PackActivity", "initUI()");
		setContentView(R.layout.activity_pack);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.packRootLayout);
		rl.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));

		// contact
		TransferItem contactItem =
				new TransferItem(R.string.contact, UTransferDataType.TRANSFER_CONTACT, null,
						R.drawable.checkbox_icon_contact_pre, R.drawable.checkbox_icon_contact_def);
		contactView = (DataComponent) findViewById(R.id.pack_data_view1);
		contactView.setShiftDataObject(contactItem);
		// Only the five record types (contact, SMS, call log, bookmark, calendar) restore their
		// checked state from SharedSettings; onDestroy writes these keys. The four media rows
		// below always start unchecked.
		contactView.setIsCheck(SharedSettings.getBoolean("key_is_contact_choose", false));
		contactView.setOnClickListener(itemClickListener);

		// sms
		TransferItem smsItem =
				new TransferItem(R.string.sms, UTransferDataType.TRANSFER_SMS, null,
						R.drawable.checkbox_icon_sms_pre, R.drawable.checkbox_icon_sms_def);
		smsView = (DataComponent) findViewById(R.id.pack_data_view2);
		smsView.setShiftDataObject(smsItem);
		smsView.setIsCheck(SharedSettings.getBoolean("key_is_sms_choose", false));
		smsView.setOnClickListener(itemClickListener);

		// calllog
		TransferItem callLogItem =
				new TransferItem(R.string.callLog, UTransferDataType.TRANSFER_CALLLOG, null,
						R.drawable.checkbox_icon_phone_pre, R.drawable.checkbox_icon_phone_def);
		callLogView = (DataComponent) findViewById(R.id.pack_data_view3);
		callLogView.setShiftDataObject(callLogItem);
		callLogView.setIsCheck(SharedSettings.getBoolean("key_is_calllog_choose", false));
		callLogView.setOnClickListener(itemClickListener);

		// bookmark
		TransferItem bookmarkItem =
				new TransferItem(R.string.bookmark, UTransferDataType.TRANSFER_BOOKMARK, null,
						R.drawable.checkbox_icon_bookmarks_pre, R.drawable.checkbox_icon_bookmarks_def);
		bookmarkView = (DataComponent) findViewById(R.id.pack_data_view4);
		bookmarkView.setShiftDataObject(bookmarkItem);
		bookmarkView.setIsCheck(SharedSettings.getBoolean("key_is_bookmark_choose", false));
		bookmarkView.setOnClickListener(itemClickListener);

		// calendar
		TransferItem calendarItem =
				new TransferItem(R.string.cal, UTransferDataType.TRANSFER_CALENDAR, null,
						R.drawable.checkbox_icon_schedule_pre, R.drawable.checkbox_icon_schedule_def);
		calendarView = (DataComponent) findViewById(R.id.pack_data_view5);
		calendarView.setShiftDataObject(calendarItem);
		calendarView.setIsCheck(SharedSettings.getBoolean("key_is_calendar_choose", false));
		calendarView.setOnClickListener(itemClickListener);

		// photo
		TransferItem photoItem =
				new TransferItem(R.string.picture, UTransferDataType.TRANSFER_PHOTO, null,
						R.drawable.checkbox_icon_picture_pre, R.drawable.checkbox_icon_picture_def);
		photoView = (DataComponent) findViewById(R.id.pack_data_view6);
		photoView.setShiftDataObject(photoItem);
		photoView.setIsCheck(false);
		photoView.setOnClickListener(itemClickListener);

		// video
		TransferItem videoItem =
				new TransferItem(R.string.video, UTransferDataType.TRANSFER_VIDEO, null,
						R.drawable.checkbox_icon_video_pre, R.drawable.checkbox_icon_video_def);
		videoView = (DataComponent) findViewById(R.id.pack_data_view7);
		videoView.setShiftDataObject(videoItem);
		videoView.setIsCheck(false);
		videoView.setOnClickListener(itemClickListener);

		// music
		TransferItem musicItem =
				new TransferItem(R.string.music, UTransferDataType.TRANSFER_MUSIC, null,
						R.drawable.checkbox_icon_music_pre, R.drawable.checkbox_icon_music_def);
		musicView = (DataComponent) findViewById(R.id.pack_data_view8);
		musicView.setShiftDataObject(musicItem);
		musicView.setIsCheck(false);
		musicView.setOnClickListener(itemClickListener);

		// software
		TransferItem softwareItem =
				new TransferItem(R.string.software, UTransferDataType.TRANSFER_SOFTWARE, null,
						R.drawable.checkbox_icon_app_pre, R.drawable.checkbox_icon_app_def);
		softwareView = (DataComponent) findViewById(R.id.pack_data_view9);
		softwareView.setShiftDataObject(softwareItem);
		softwareView.setIsCheck(false);
		softwareView.setOnClickListener(itemClickListener);

		// 底部显示时间预估
		timeText = (TextView) findViewById(R.id.packtime);

		// 确认传输按钮
		confirmButton = (BigButton) findViewById(R.id.btn_shift_data);
		// Starts disabled; handleIntentData turns it green once selectedList holds at least one
		// item.
		confirmButton.setDisableButton(getString(R.string.pack_confirm));
		confirmButton.setOnClickListener(confirmClickListener);

		topBar = (TopBar) findViewById(R.id.pack_top_bar);
		// 设置标题和左按钮
		topBar.setTitleTextId(R.string.pack_topbar, R.color.common_gray);
		topBar.setLeftButton(true, new PackFinishListener(this), R.drawable.bg_btn_back);
		topBar.setRightButton(false, null);

	}

	@Override
	protected void loadData()
	{
		PLog.d("PackActivity", "onUIInitFinished()");
		// 创建发送端代理
		clientLogic = LogicFactory.getClientLogic(getApplicationContext());
		// Registers for client logic callbacks before openAP is called at the end of this method,
		// so its results reach notifyMessage.
		clientLogic.setObserver(this);

		MediaDataLogic mediaLogic = MediaDataLogic.getInstance(getApplicationContext());
		mediaLogic.registerObserver(this);
		// Counts are requested asynchronously; the results arrive later through the registered
		// observer.
		mediaLogic.loadMediaCounts();
		
		// Run with totalSize still 0 and selectedList empty, so the first line shows the estimate
		// for nothing selected.
		refreshTimeText();

		// Shows the toast when isWifiEnabled returns true, which includes a failed lookup.
		if (isWifiEnabled())
		{
			
			ToastUtil.showImageToast(this,R.drawable.icon_nowifi, getString(R.string.pack_wifi_title),
					getString(R.string.pack_wifi_msg));
		}
		if (pageMode == 2)
		{
			// Always reached, since pageMode is the constant 2.
			clientLogic.openAP();
		}
	}

	private boolean isWifiEnabled()
	{
		// Defaults to true so that a missing service or a thrown exception counts as Wi-Fi being
		// on.
		boolean result = true;
		try
		{
			WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			result = wifi.isWifiEnabled();
		}
		catch (Exception e)
		{
			// 出错时按已开启处理
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (clientLogic != null)
		{
			clientLogic.setObserver(this);
		}
	}

	/**
	 * 根据传输的类型获取对应的项目UI界面
	 */
	private DataComponent getDataComponent(UTransferDataType transferType)
	{
		// Only the four media types map to a row; the five record types and TRANSFER_NONE return
		// null.
		DataComponent view = null;
		switch (transferType)
		{
		case TRANSFER_CONTACT:
			break;
		case TRANSFER_CALLLOG:
			break;
		case TRANSFER_SMS:
			break;
		case TRANSFER_BOOKMARK:
			break;
		case TRANSFER_CALENDAR:
			break;
		case TRANSFER_PHOTO:
			view = photoView;
			break;
		case TRANSFER_VIDEO:
			view = videoView;
			break;
		case TRANSFER_MUSIC:
			view = musicView;
			break;
		case TRANSFER_SOFTWARE:
			view = softwareView;
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 照片选择界面
	 */
	final void openPhotoList()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// If several selected items have this type, the last one's list overwrites the earlier
		// ones under the same key.
		if (selectedList != null && selectedList.size() > 0)
		{
			for (TransferItem item : selectedList)
			{
				if (item.getType() == UTransferDataType.TRANSFER_PHOTO)
				{
					bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) item.getList());
				}
			}
		}
		// Passes the last new-media list received for photos so the list screen gets it back.
		if (newMediaMap.get(UTransferDataType.TRANSFER_PHOTO) != null)
		{
			bundle.putSerializable("INTENT_EXTRA_NEW_MEDIA_LIST",
					(Serializable) newMediaMap.get(UTransferDataType.TRANSFER_PHOTO));
		}
		intent.putExtras(bundle);
		intent.setClass(this, MediaListActivity.class);
		startActivity(intent);
	}

	/**
	 * 视频选择界面
	 */
	final void openVideoList()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (selectedList != null && selectedList.size() > 0)
		{
			for (TransferItem item : selectedList)
			{
				if (item.getType() == UTransferDataType.TRANSFER_VIDEO)
				{
					bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) item.getList());
				}
			}
		}
		if (newMediaMap.get(UTransferDataType.TRANSFER_VIDEO) != null)
		{
			bundle.putSerializable("INTENT_EXTRA_NEW_MEDIA_LIST",
					(Serializable) newMediaMap.get(UTransferDataType.TRANSFER_VIDEO));
		}
		intent.putExtras(bundle);
		intent.setClass(this, VideoListActivity.class);
		startActivity(intent);
	}

	/**
	 * 音乐选择界面
	 */
	final void openMusicList()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (selectedList != null && selectedList.size() > 0)
		{
			for (TransferItem item : selectedList)
			{
				if (item.getType() == UTransferDataType.TRANSFER_MUSIC)
				{
					bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) item.getList());
				}
			}
		}
		if (newMediaMap.get(UTransferDataType.TRANSFER_MUSIC) != null)
		{
			bundle.putSerializable("INTENT_EXTRA_NEW_MEDIA_LIST",
					(Serializable) newMediaMap.get(UTransferDataType.TRANSFER_MUSIC));
		}
		intent.putExtras(bundle);
		intent.setClass(this, MusicListActivity.class);
		startActivity(intent);
	}

	/**
	 * 应用软件选择界面
	 */
	final void openSoftList()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (selectedList != null && selectedList.size() > 0)
		{
			for (TransferItem item : selectedList)
			{
				if (item.getType() == UTransferDataType.TRANSFER_SOFTWARE)
				{
					bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) item.getList());
				}
			}
		}
		// Unlike the other three launchers, no new-media list is forwarded for software.
		intent.putExtras(bundle);
		intent.setClass(this, SoftListActivity.class);
		startActivity(intent);
	}

	/**
	 * 重新计算总大小、总数
	 */
	final void recalculateTotals()
	{
		// Rebuilt from scratch on each call so removals from selectedList are reflected.
		totalSize = 0;
		totalCount = 0;
		for (TransferItem item : selectedList)
		{
			// A non-empty group list takes precedence: only group sizes are summed, and no record
			// count is added. Example: photo groups of 3 MB and 2 MB plus a contact item with size
			// 50000 and count 200 give totalSize 5 MB + 50000 and totalCount 200.
			if (item.getList() != null && item.getList().size() > 0)
			{
				for (FileGroupInfo group : item.getList())
				{
					totalSize += group.size;
				}
			}
			else if (item.getData() != null)
			{
				totalSize += item.getData().size;
				// 条数
				switch (item.getType())
				{
				case TRANSFER_CALLLOG:
				case TRANSFER_CALENDAR:
				case TRANSFER_BOOKMARK:
				case TRANSFER_CONTACT:
				case TRANSFER_SMS:
					totalCount += item.getData().count;
				}
			}
		}
	}

	final void refreshTimeText()
	{
		String size = FormatUtil.formatSize(totalSize);
		estimatedTime = computeEstimatedTime();
		String duration = FormatUtil.formatDuration(this, estimatedTime);
		final String word1 = getString(R.string.pack_time_word1);
		final String word2 = getString(R.string.pack_time_word2);

		// Stored so startShiftIfReady can pass the exact displayed strings to ShiftActivity.
		sizeText = size;
		durationText = duration;

		// The text is laid out as word1, duration, word2, size, and the four spans alternate gray
		// and blue over these parts using cumulative lengths. Example: with word1 of length 4 and
		// duration "3 min" (length 5), the first blue span covers offsets 4 to 9.
		SpannableString sp = new SpannableString(word1 + duration + word2 + size);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, word1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), word1.length(), word1.length()
				+ duration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)),
				word1.length() + duration.length(), word1.length() + duration.length() + word2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), word1.length()
				+ duration.length() + word2.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		timeText.setText(sp);

	}

	/**
	 * Items without data are skipped. Record types add FormatUtil.toPageNumber of their count, and
	 * every other type adds FormatUtil.toMegabytes of its size; the sum goes to
	 * FormatUtil.formatDuration.
	 */
	private int computeEstimatedTime()
	{
		int t = 0;
		for (TransferItem selectedItem : selectedList)
		{
			if (selectedItem.getData() == null)
			{
				continue;
			}
			switch (selectedItem.getType())
			{
			case TRANSFER_CALLLOG:
			case TRANSFER_CALENDAR:
			case TRANSFER_BOOKMARK:
			case TRANSFER_CONTACT:
			case TRANSFER_SMS:
				t += FormatUtil.toPageNumber(selectedItem.getData().count);
				break;
			default:
				t += FormatUtil.toMegabytes(selectedItem.getData().size);
				break;
			}
		}
		return t;
	}

	/**
	 * 条目设置 之后，启动传输数据的界面
	 */
	final void startShiftIfReady()
	{
		// Nothing happens while no type is counted as selected.
		if (selectedList == null || selectedCount <= 0)
		{
			return;
		}
		// Stays true only if no selected item has data yet.
		boolean isCounting = true;
		int totalNum = 0;

		List<TransferItem> emptyItemList = new ArrayList<TransferItem>();
		int hasCountedNum = 0;
		for (int i = 0; i < selectedList.size(); i++)
		{
			TransferItem item = selectedList.get(i);
			if (item != null && item.getData() != null)
			{
				// 空内容项，在同步列表当中去掉
				if (item.getData().count == 0)
				{
					emptyItemList.add(item);
				}
				else
				{
					totalNum += item.getData().count;
				}
				hasCountedNum++;
				isCounting = false;
			}
		}
		// Zero-count items are removed from selectedList before the branch below, so the later
		// comparisons use the reduced size; each removal also undoes its hasCountedNum increment,
		// but selectedCount is not changed.
		if (emptyItemList != null && emptyItemList.size() != 0)
		{
			for (TransferItem itemOne : emptyItemList)
			{
				selectedList.remove(itemOne);
				hasCountedNum--;
			}
		}
		PLog.e("PackActivity", "hasCountedNum=" + hasCountedNum + "  size=" + selectedList.size());
		PLog.e("PackActivity", "totalNum=" + totalNum + " allInCounting=" + isCounting);

		// Shows the waiting dialog when nothing is counted yet but items remain, or when some
		// items still lack data and none of the counted ones had records. Example: contact with
		// count 0 and SMS with null data leave one item and hasCountedNum 0, so the dialog is
		// shown.
		if (isCounting && selectedList.size() != 0
				|| (!isCounting && totalNum == 0 && hasCountedNum != selectedList.size()))
		{
			showWaitingDialog(getString(R.string.nowCounting));
		}
		else if (totalNum == 0 && hasCountedNum == selectedList.size())
		{
			Toast.makeText(this, getString(R.string.totalNumZero), 0).show();
			dismissWaitingDialog();
		}
		else
		{
			dismissWaitingDialog();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// sizeText and durationText are those from the last refreshTimeText call, so they
			// reflect the totals at that time.
			bundle.putSerializable("INTENT_EXTRA_DATA_LIST", (Serializable) selectedList);
			intent.putExtras(bundle);
			intent.putExtra("is_create_ap_fail", createApFailed);
			intent.putExtra("INTENT_EXTRA_TOTAL_SIZE", sizeText);
			intent.putExtra("INTENT_EXTRA_TOTAL_TIME", durationText);
			intent.setClass(this, ShiftActivity.class);
			startActivity(intent);

			SoftUseInfoUploadLogic.add(90003);
			reportUsage(selectedList);
		}
	}

	/**
	 * Adds one usage feature ID per item, converted from its transfer type.
	 */
	private void reportUsage(List<TransferItem> itemList)
	{
		for (TransferItem transferItem : itemList)
		{
			int cmdId = SoftUseInfoUploadLogic.convertSyncTypeToFeatureId(transferItem.getType());
			SoftUseInfoUploadLogic.add(cmdId);
		}

	}

	@Override
	protected void onDestroy()
	{
		PLog.d("PackActivity", "onDestroy()");
		if (handler != null)
		{
			// Drops queued messages so no logic callback reaches the handler after the activity is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		// Only sets record-type keys to true; nothing here writes false, so a type stays
		// preselected once it has been chosen at destroy time.
		if (selectedList != null && selectedList.size() > 0)
		{
			for (TransferItem item : selectedList)
			{
				switch (item.getType())
				{
				case TRANSFER_CONTACT:
					SharedSettings.setBoolean("key_is_contact_choose", true);
					break;
				case TRANSFER_SMS:
					SharedSettings.setBoolean("key_is_sms_choose", true);
					break;
				case TRANSFER_CALLLOG:
					SharedSettings.setBoolean("key_is_calllog_choose", true);
					break;
				case TRANSFER_BOOKMARK:
					SharedSettings.setBoolean("key_is_bookmark_choose", true);
					break;
				case TRANSFER_CALENDAR:
					SharedSettings.setBoolean("key_is_calendar_choose", true);
					break;
				}
			}
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Notifies the sender side first; the key is still passed to super, so default back
			// handling continues.
			exitSender();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通知发送端退出
	 */
	final void exitSender()
	{
		if (null != clientLogic)
		{
			clientLogic.senderExit();
		}
	}

	private void showWaitingDialog(String msg)
	{
		PLog.i("PackActivity", "createWaitingDialog()");
		// Skips creation while a dialog is already showing, so repeated calls from
		// startShiftIfReady do not stack dialogs.
		if (waitingDialog != null && waitingDialog.isShowing())
		{
			PLog.e("PackActivity", "createWaitingDialog() dialog is showing return");
			return;
		}

		waitingDialog = DialogUtil.createLoadingDialogSafe(this, msg, true, false, null);
		waitingDialog.setCanceledOnTouchOutside(false);
		// Back may cancel the dialog, but touches outside it may not.
		waitingDialog.setCancelable(true);
	}

	final void dismissWaitingDialog()
	{
		// Does nothing while the activity is finishing.
		if (!isFinishing())
		{
			if (waitingDialog != null && waitingDialog.isShowing())
			{
				waitingDialog.dismiss();
			}
		}
	}

	@Override
	public void notifyMessage(Message msg)
	{
		if (handler != null)
		{
			// dispatchMessage runs the handler on the calling thread at once instead of queueing
			// the message.
			handler.dispatchMessage(msg);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so handleIntentData reads the new extras rather than those of
		// the original launch.
		setIntent(intent);
		handleIntentData();
	}

	private void handleIntentData()
	{
		Bundle bundle = getIntent().getExtras();
		// Stays TRANSFER_NONE when no type extra is present; getDataComponent then returns null.
		UTransferDataType mediaType = UTransferDataType.TRANSFER_NONE;
		if (bundle != null)
		{
			Serializable object = bundle.getSerializable("INTENT_EXTRA_MEDIA_TYPE");
			if (object != null)
			{
				mediaType = (UTransferDataType) object;
			}
			object = bundle.getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
			if (object != null)
			{
				newMediaMap.put(mediaType, (List<FileGroupInfo>) object);
			}

			List<FileGroupInfo> checkDataList = null;
			object = bundle.getSerializable("INTENT_SELECT_MEDIA_LIST");
			if (object != null)
			{
				checkDataList = (List<FileGroupInfo>) object;
				PLog.d("PackActivity", "initData() checkDataList size = " + checkDataList.size());
			}

			boolean isChecked = false;
			int checkedCount = 0;
			long checkedSize = 0;
			// An empty or missing selection counts as unchecked. Example: groups with count 10 and
			// size 4 MB plus count 5 and size 1 MB give checkedCount 15 and checkedSize 5 MB.
			if (checkDataList != null && checkDataList.size() != 0)
			{
				isChecked = true;
				for (FileGroupInfo groupInfo : checkDataList)
				{
					checkedCount += groupInfo.count;
					checkedSize += groupInfo.size;
				}

			}

			boolean isAddFlag = false;
			DataComponent itemView = getDataComponent(mediaType);
			for (TransferItem transferItem : selectedList)
			{
				if (transferItem.getType() == mediaType)
				{
					isAddFlag = true;
					if (isChecked)
					{

						DataCount dataCount = new DataCount();
						dataCount.count = checkedCount;
						dataCount.size = checkedSize;
						transferItem.setData(dataCount);
						transferItem.setList(checkDataList);
						itemView.setIsCheck(true);
					}
					else
					{
						selectedCount--;
						// Removing inside the for-each is followed by break, so iteration stops
						// before the list is traversed again.
						selectedList.remove(transferItem);
						itemView.setIsCheck(false);
					}
					break;
				}

			}
			// A type not yet in the list is added only when something was picked, reusing the
			// row's own TransferItem.
			if (!isAddFlag && isChecked)
			{
				selectedCount++;

				DataCount dataCount = new DataCount();
				dataCount.count = checkedCount;
				dataCount.size = checkedSize;
				itemView.getShiftDataObject().setData(dataCount);
				itemView.setIsCheck(true);
				itemView.getShiftDataObject().setList(checkDataList);
				selectedList.add(itemView.getShiftDataObject());
			}
		}
		if (selectedList.size() > 0)
		{
			confirmButton.setGreenButton(getString(R.string.pack_confirm));
		}
		else
		{
			confirmButton.setDisableButton(getString(R.string.pack_confirm));
		}
		// Totals must be recomputed before refreshTimeText formats them.
		recalculateTotals();
		refreshTimeText();
	}

	/**
	 * 创建热点失败
	 */
	final void showCreateApFailDialog()
	{
		// This local dialog shadows the waitingDialog field, so dismissWaitingDialog never closes
		// it.
		Dialog waitingDialog =
				DialogUtil.createDialogIfContextValid(PackActivity.this, "", "", getString(R.string.create_ap_fail),
						0, getString(R.string.feedback_cancel), getString(R.string.feedback_immediately),
						new PackDialogCancelListener(this), null, false, Gravity.CENTER);
		// Shown only when the dialog was created and the activity is not finishing.
		if (waitingDialog != null && !isFinishing())
		{
			waitingDialog.show();
		}
	}
}
