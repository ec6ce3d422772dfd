/*
 * Renders a QR code for a transfer from Wi-Fi and device parameters passed in the launching
 * Intent's extras. initData reads those extras and the data list, joins the parameters with "|"
 * separators, encodes the string with HexCodec and appends the result to a fixed query URL.
 * initView then reads url and totalSize, so it needs initData to have run first; it lays out the
 * page, colours a size-and-time summary and draws the URL as a bitmap sized to the display width.
 * If building the URL or the bitmap throws, or the URL is empty, it opens ShiftActivity with the
 * same data list. loadData registers the activity as the client logic's observer, and each
 * callback is queued to the handler.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;
import com.tencent.transfer.apps.qrcode.util.QrCodeBitmaps;
import com.tencent.transfer.sdk.access.IClientLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.tool.HexCodec;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourcePackActivity extends TBaseActivity implements ILogicObsv{
	/**
	 * Stays null if initData fails before assignment, and initView then takes the fallback branch
	 * instead of drawing a code.
	 */
	private String url = null;
	private String ssid = null; /*SSID*/
	private String encryption = null; /*加密方式*/
	private String password = null; /*密码*/
	private String platform = null; /*手机操作系统*/
	private String model = null; /*手机型号*/
	private String version = null; /*手机版本号*/
	private String productType = null; /*产品类型*/
	private String networkType = null; /*网络类型*/
	private String wifiSsid = null; /*WIFI SSID*/
	private String httpServerPort = null; /*HttpServer端口*/
	private String totalTime = null; /*传输耗时*/
	private String totalSize = null; /*传输文件大小*/

	
	private ImageView qrImageView = null;
	private ProgressDialog waitingDialog = null;
	/**
	 * Raw list that is replaced by the Intent's serializable list when one is present and
	 * forwarded unchanged to ShiftActivity or ShiftingActivity; keeping the empty default means a
	 * missing extra forwards an empty list rather than null.
	 */
	private List dataList = new ArrayList();
	private IClientLogic clientLogic = null;
	

	protected View.OnClickListener clickListener = new ResourcePackClickListener(this);
	/**
	 * Receives every client-logic callback through notifyMessage.
	 */
	private final Handler handler = new ResourcePackHandler(this);
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// A missing or null extra leaves the default empty list in place.
			Serializable serializable = bundle.getSerializable("INTENT_EXTRA_DATA_LIST");
			if(serializable != null ){
				dataList = (List)serializable;
				PLog.d("ResourcePackActivity", "initData() checkDataList size = " + dataList.size());
			}
			ssid = bundle.getString("INTENT_EXTRA_SSID");
			encryption = bundle.getString("INTENT_EXTRA_ENCRYPTION");
			password = bundle.getString("INTENT_EXTRA_PASSWORD");
			platform = bundle.getString("INTENT_EXTRA_PLATFORM");
			model = bundle.getString("INTENT_EXTRA_MODEL");
			version = bundle.getString("INTENT_EXTRA_VERSION");
			productType = bundle.getString("INTENT_EXTRA_PRODUCT_TYPE");
			networkType = bundle.getString("INTENT_EXTRA_NETWORK_TYPE");
			wifiSsid = bundle.getString("INTENT_EXTRA_WIFI_SSID");
			httpServerPort = bundle.getString("INTENT_EXTRA_HTTPSERVER_PORT");
			totalTime = bundle.getString("INTENT_EXTRA_TOTAL_TIME");
			totalSize = bundle.getString("INTENT_EXTRA_TOTAL_SIZE");
		}
		/**根据请求参数，生成二维码Url */
		try{
			StringBuffer sb = new StringBuffer();
			// Fields are joined in this fixed order, with httpServerPort fourth, which differs
			// from the field declaration order. A null field is appended as the text "null", so
			// ssid "Home" with every other field null gives "Home|null|null|...".
			sb.append(ssid).append("|").append(encryption).append("|")
			.append(password).append("|").append(httpServerPort).append("|")
			.append(platform).append("|").append(model).append("|")
			.append(version).append("|").append(productType).append("|")
			.append(networkType).append("|").append(wifiSsid);
			String paramStr = sb.toString();
			HexCodec codec = new HexCodec();
			byte[] encryData = codec.encodeToBytes(paramStr);
			// The encoded bytes are turned back into a string as UTF-8 and used as the query part
			// of the URL.
			url = "http://qr.example/j/h?"+new String(encryData,"utf-8");
			PLog.i("ResourcePackActivity", "initData() qr code params ready");
		}catch (Exception e) {
			e.printStackTrace();
			// On any failure, url keeps its earlier value (null unless already set) and the plain
			// transfer page is opened.
			openShiftPage();
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		setContentView(R.layout.activity_resource_pack);
		qrImageView = (ImageView) this.findViewById(R.id.two_dimensional_image);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int height = metric.heightPixels;
		PLog.e("ResourcePackActivity", height+"");
		int offset = 0;
		// Offset is 25 px for screens 430 px tall or less and 50 px otherwise. The top image is
		// padded by height minus offset, so an 800 px screen gets 750 px of top padding.
		if(height <= 430){
			offset = 25;
		}else{
			offset = 50;
		}
		
		ImageView topImage = (ImageView)findViewById(R.id.bg_image1);
		topImage.setPadding(0, metric.heightPixels-offset, 0, 0);
		String detail1 = this.getString(R.string.resource_pack_detail_wording1);
		String detail2 = this.getString(R.string.resource_pack_detail_wording2);
		// Defaulting to "" keeps the span offsets below valid; concatenating null would add four
		// characters that the spans would not account for.
		if(totalSize == null){
			totalSize = "";
		}
		SpannableString spannableString = new SpannableString(detail1+totalSize+detail2+totalTime);
		// The four spans alternate gray, blue, gray, blue over detail1, totalSize, detail2 and the
		// rest. With detail1 of length 5 and totalSize "12MB", blue covers characters 5 to 9, gray
		// covers 9 to 9 plus the length of detail2, and the final blue run reaches the end,
		// covering totalTime.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, detail1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), detail1.length(), detail1.length()+totalSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), detail1.length()+totalSize.length(), detail1.length()+totalSize.length()+detail2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), detail1.length()+totalSize.length()+detail2.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView detailText = (TextView) this.findViewById(R.id.resource_detail);
		detailText.setText(spannableString);
		setupTopBar(R.id.resource_pack_topbar, R.string.resource_pack_topbar_title);
		/**生成二维码图片 */
		if(!TextUtils.isEmpty(url)){
			try{
				Bitmap bitmap = null;
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				PLog.e("resource", "width:"+display.getWidth());
				// Screens narrower than 350 px get a code at 5/8 of the width, and others get 3/4,
				// using integer arithmetic. A 320 px width gives 200 px, and a 720 px width gives
				// 540 px.
				if(display.getWidth()<350){
					bitmap = QrCodeBitmaps.create(url,display.getWidth()*5/8);
				}else{
					bitmap = QrCodeBitmaps.create(url,display.getWidth()*3/4);
				}
				qrImageView.setImageBitmap(bitmap);
			}catch(Exception e){
				e.printStackTrace();
				openShiftPage();
			}
		}else{
			openShiftPage();
		}
		
	}
		

	@Override
	protected void loadData() {
		// Registers this activity so client-logic callbacks arrive in notifyMessage;
		// sendFileRequest relies on clientLogic being set here.
		clientLogic = LogicFactory.getClientLogic(this);
		clientLogic.setObserver(this);
	}
	
	/**
	 * Besides the title and back button, this also wires the resource_not_install layout to the
	 * same click listener, so that listener must handle both views.
	 */
	protected void setupTopBar(int id,int title){
		TopBar topBar = (TopBar) this.findViewById(id);
		topBar.setTitleTextId(title, R.color.common_gray);
		topBar.setLeftButton(true, clickListener, R.drawable.bg_btn_back);
		View notInstallLayout = this.findViewById(R.id.resource_not_install);
		notInstallLayout.setOnClickListener(clickListener);
	}
	
	
	/*-----------------------------------数据逻辑处理----------------------------------*/
	
	
	@SuppressWarnings("unchecked")
	final void  openShiftingPage()
	{
	  // Opens the transfer-progress page as the non-server side, passing the data list along.
	  Intent local = new Intent();
		  local.setClass(this, ShiftingActivity.class);
		  Bundle localBundle = new Bundle();
		  localBundle.putBoolean("INTENT_EXTRA_IS_SERVER", false);
		  localBundle.putSerializable("INTENT_EXTRA_DATA_LIST", (Serializable)dataList);
		  local.putExtras(localBundle);
		  startActivity(local);
	 }
	
	/**打开普通传输页面 */
	private void openShiftPage() {
		// Serves as the fallback whenever a QR code cannot be produced or shown.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_EXTRA_DATA_LIST", (Serializable)dataList);
		intent.putExtras(bundle);
		intent.setClass(this, ShiftActivity.class);
		startActivity(intent);
	}
	
	void sendFileRequest(ReceiverInfo receiver) {
		// Both storage checks return early with only a toast, so no waiting dialog is shown and no
		// request is sent.
		if (!receiver.isHasSdcard) {
			ToastUtil.showToastText(getString(R.string.shift_no_sdcard_tip));
			return;
		}

		// Receivers whose availableSpaceInM is below 20 are rejected.
		if (receiver.availableSpaceInM < 20) {
			ToastUtil.showToastText(getString(R.string.shift_sdcard_no_enough_space_tip));
			return;
		}

		showWaitingDialog(getString(R.string.waiting_for_respond));
		List<SendRequestData> dataList = new ArrayList<SendRequestData>();
		// The request always carries one item: type TRANSFER_PHOTO by ordinal, with the values 1
		// and 100 and the name "1.jpg".
		SendRequestData dataItem = new SendRequestData(UTransferDataType.TRANSFER_PHOTO.ordinal(), 1, 100,"1.jpg");
		dataList.add(dataItem);
		SendRequestArgs args = new SendRequestArgs(receiver.devName,dataList);
		clientLogic.senderAskToSend(args);
		SoftUseInfoUploadLogic.add(90054);
	}
	
	
	/*-----------------------------------对话框----------------------------------*/
	/**显示等待对话框 */
	private void showWaitingDialog(String msg) {
		PLog.i("ResourcePackActivity", "createWaitingDialog()");
		// Prevents a second dialog from stacking over one that is still visible; the message of
		// the visible dialog is kept.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			PLog.e("ResourcePackActivity", "createWaitingDialog() dialog is showing return");
			return;
		}

		waitingDialog = DialogUtil.createLoadingDialogSafe(this, msg,true, false, null);
		waitingDialog.setCanceledOnTouchOutside(false);
	}




	/**关闭对话框 */
	final void dismissWaitingDialog() {
		// Skipping the dismissal while the activity is finishing avoids touching a window that is
		// being torn down.
		if (isFinishing() == false) {
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
		}
	}
	
	/*-----------------------------------上抛回调----------------------------------*/
	@Override
	public void notifyMessage(Message msg) {
		// sendMessage queues the message to the handler's looper instead of handling it on the
		// caller's thread.
		if(handler != null){
			handler.sendMessage(msg);
		}
	}

	
}
