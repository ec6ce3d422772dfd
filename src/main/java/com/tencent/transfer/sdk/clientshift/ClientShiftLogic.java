/*
 * Runs the sending side. It opens a hotspot, listens over HTTP on port 8088 for receivers, asks a
 * chosen receiver to accept data, opens a transfer socket once that receiver accepts, and drives
 * the transfer. HotspotController reports back through onStateChanged, and the two observers call
 * back into addReceiver, removeReceiver, startConnect and closeAndResetWifi. pendingRequests and
 * receiverInfos are parallel lists whose indexes must match. ClientStatus holds the AP state plus
 * the connecting, exited and transferring flags shared with those observers.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.connect.ClientStatusAdapter;
import com.tencent.transfer.apps.connect.HttpClientConnector;
import com.tencent.transfer.apps.connect.HttpServerConnector;
import com.tencent.transfer.apps.connect.ServerInfoAdapter;
import com.tencent.transfer.apps.receiver.HotspotController;
import com.tencent.transfer.apps.receiver.StateCallback;
import com.tencent.transfer.apps.transformer.TransferType;
import com.tencent.transfer.sdk.access.IClientLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.ReceiverInfo;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.connect.ConnectClientLogic;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.sdk.state.ApState;
import com.tencent.transfer.sdk.transfer.TransferLogic;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

import protocol.ReceiverInfoRequest;
import protocol.SendRequestItem;

/**
 * 发送端处理中心
 */
public class ClientShiftLogic extends BaseShiftLogic implements StateCallback, IClientLogic {
	private final static String TAG = "ClientShiftLogic";
	private HotspotController apManager = null;
	private ConnectClientLogic transferClient;
	private ClientConnectListener connectListener;
	/**
	 * Raw receiver requests, index-matched with receiverInfos; every add and remove touches both
	 * lists at the same index.
	 */
	final List<ReceiverInfoRequest> pendingRequests = new ArrayList<ReceiverInfoRequest>();
	/**
	 * Summaries returned by getReceivers; its size is the receiver count passed to the HTTP
	 * server.
	 */
	final List<ReceiverInfo> receiverInfos = new ArrayList<ReceiverInfo>();

	HttpServerConnector httpServer = null;
	private HttpClientConnector httpClient = null;
	private String apName;
	private String transferKey;

	/**
	 * maxReceiverNum and limitReceivers reach the HTTP server only in apOpenSucc, so later changes
	 * wait for the next hotspot open; rejectWhileTransferring is read each time a transfer starts
	 * or ends.
	 */
	private int maxReceiverNum = 3;
	private boolean rejectWhileTransferring = true;
	private boolean limitReceivers = true;

	private volatile static ClientShiftLogic instance = null;
	private final ClientStatus status = new ClientStatus();

	private final ClientStatusAdapter sendObserver = new ClientSendObserver(this);

	private final ServerInfoAdapter eventObserver = new ClientEventObserver(this);

	/**
	 * Double-checked lazy singleton; the volatile field publishes the finished instance to other
	 * threads. Only the first caller's Context is used.
	 */
	public static ClientShiftLogic getInstance(Context pContext) {
		if (instance == null) {
			synchronized (ClientShiftLogic.class) {
				if (instance == null) {
					instance = new ClientShiftLogic(pContext);
				}
			}
		}
		return instance;
	}

	protected ClientShiftLogic(Context pContext) {
		super(pContext);
		httpClient = new HttpClientConnector();
		httpServer = new HttpServerConnector();
		apManager = new HotspotController(this);
	}

	/**
	 * Callback from HotspotController, which the constructor creates with this object as its
	 * StateCallback.
	 */
	@Override
	public void onStateChanged(boolean succ) {
		if (succ) {
			apOpenSucc();
		} else {
			apCreateFail();
		}
	}

	// 热点打开成功
	private void apOpenSucc() {
		PLog.i(TAG, "apOpenSucc()");

		if (getStatus().getStatus() == ApState.AP_OPENING && getStatus().isExited() == false) {// 确保该状态不在关闭热点后触发
			sendMessage(27);
			SoftUseInfoUploadLogic.add(90049);
			getStatus().setStatus(ApState.AP_OPEN_SUCC);
			// start http server
			apName = AccountNameStore.getEncodedUserName();
			httpClient.setListener(sendObserver);
			httpServer.setMaxReceiverNum(limitReceivers, maxReceiverNum);
			httpServer.setDeviceName(apName);
			httpServer.setNeedConfirm(false);// Sender无需接收请求方的用户确认
			httpServer.setListener(eventObserver);
			// Listening begins only after the listener and limits are set, so eventObserver is in
			// place before any request is handled.
			httpServer.beginListen(8088, "/");
			PLog.i(TAG, "Sender open ap succ, Start Http Server");
			SoftUseInfoUploadLogic.add(90051);
		}
	}

	// 热点打开失败
	private void apCreateFail() {
		PLog.e(TAG, "apCreateFail()");
		if (getStatus().getStatus() == ApState.AP_OPENING) {// 确保该状态不在关闭热点后触发
			sendMessage(20);
			getStatus().setStatus(ApState.AP_OPEN_FAIL);
			SoftUseInfoUploadLogic.add(90050);
		}
	}

	final ClientStatus getStatus() {
		return status;
	}

	@Override
	public void setObserver(ILogicObsv pLogicObsv) {
		setLogicObsv(pLogicObsv);
	}

	/**
	 * With no receivers the hotspot closes at once; otherwise each receiver gets a close-AP
	 * request, and onCloseAp closes the hotspot once the replies empty the list. The HTTP server
	 * stops in both cases.
	 */
	@Override
	public void senderExit() {
		if (pendingRequests.size() == 0) {
			// 发送者取消传输
			closeAndResetWifi();
		} else {
			for (ReceiverInfoRequest info : pendingRequests) {
				httpClient.setHttpUrl("http://" + info.ip + ":8088/");
				httpClient.closeApConnect(apName, apName);
			}
		}
		getStatus().reset();
		// Set after reset(), so reset() cannot clear it; onCloseAp and apOpenSucc read this flag.
		getStatus().setExited(true);
		stopHttpServer();
	}

	final void closeAndResetWifi() {
		closeAP();
		LogicFactory.getWifiNetworkLogic(context).resetWifiState();
	}

	@Override
	public List getReceivers() {
		return receiverInfos;
	}

	/**
	 * Only the first pending receiver whose device name equals senderName is asked; with no match
	 * nothing is sent and transferKey keeps its old value.
	 */
	@Override
	public void senderAskToSend(SendRequestArgs pSendData) {
		for (ReceiverInfoRequest info : pendingRequests) {
			if (info.deviceName.equals(pSendData.senderName)) {
				// Version name, device ID and current milliseconds joined by underscores;
				// startTransferData later passes this same field to the transfer.
				transferKey = (AppVersion.getVersionName() + "_" + DeviceInfo.getDeviceId(AppContextHolder.context) + "_" + System.currentTimeMillis());
				apManager.applyCode(info.ip);
				httpClient.setHttpUrl("http://" + info.ip + ":" + info.port + "/");
				httpClient.sendAskToSendRequest(apName, transferKey, buildReceiveDataList(pSendData.dataList));
				PLog.i(TAG, "transfer key is " + transferKey);
				break;
			}
		}
	}

	/**
	 * Copies num, size in K, name and type into protocol items; null or empty input yields an
	 * empty list.
	 */
	private ArrayList buildReceiveDataList(List dataList) {
		ArrayList sendRequestItems = new ArrayList();
		if (dataList != null && dataList.size() != 0) {
			for (SendRequestData data : (List<SendRequestData>) dataList) {
				sendRequestItems.add(new SendRequestItem(data.num, data.sizeInK, data.name, data.type));
			}
		}
		return sendRequestItems;
	}

	/**
	 * Clears both lists together and resets status, then sets AP_OPENING, the state apOpenSucc and
	 * apCreateFail require before acting.
	 */
	@Override
	public void openAP() {
		apManager.start();
		pendingRequests.clear();
		receiverInfos.clear();
		getStatus().reset();
		getStatus().setStatus(ApState.AP_OPENING);
	}

	@Override
	public void closeAP() {
		apManager.stop();
		getStatus().setStatus(ApState.AP_CLOSE);
	}

	/**
	 * The connecting flag drops a second accepted request while one connection is pending;
	 * ClientConnectListener clears it on error or close, as does releaseResources. The client and
	 * listener are created once and reused.
	 */
	void startConnect(String pApIp, int port) {
		if (getStatus().isConnecting()) {
			PLog.e(TAG, "startConnect() connecting,return ip = " + pApIp);
			return;
		}
		PLog.i(TAG, "startConnect() ip = " + pApIp);
		getStatus().setConnecting(true);
		if (transferClient == null) {
			transferClient = new ConnectClientLogic(wsBackground);
		}

		if (connectListener == null) {
			connectListener = new ClientConnectListener(this);
		}
		transferClient.setListener(connectListener);
		transferClient.connect(pApIp, port);
		// Recorded as failed up front; the listener later updates this item with the real outcome.
		SoftUseInfoUploadLogic.addFeatureFail(false, 90035);
	}

	/**
	 * Disconnects only if a client was ever created, and clears connecting so a later startConnect
	 * can run.
	 */
	@Override
	protected void releaseResources() {
		PLog.i(TAG, "disConnectAll()");
		if (transferClient != null) {
			transferClient.disconnect();
		}
		getStatus().setConnecting(false);
	}

	/**
	 * Clears transferring on both the server and the status; onCloseAp needs that flag false
	 * before it closes the hotspot.
	 */
	@Override
	protected void onTransferEnd(TransferStatusMsg pDetail) {
		super.onTransferEnd(pDetail);
		httpServer.setTransfering(rejectWhileTransferring, false);
		getStatus().setTransferring(false);
	}

	@Override
	public void startTransferData(List pSendDataList) {
		PLog.i(TAG, "startTransferData() isServer = false");

		// The server and the status are marked busy before the transfer starts, and a wifi lock is
		// held. The controller and listener are created once and reused across transfers.
		httpServer.setTransfering(rejectWhileTransferring, true);
		getStatus().setTransferring(true);
		LogicFactory.getWifiNetworkLogic(context).acquireWifiLock();

		if (transferController == null) {
			transferController = new TransferLogic(wsBackground, context);
		}

		if (transferListener == null) {
			transferListener = new TransferListener(this);
		}

		transferController.setDataList(pSendDataList);
		transferController.setTransferType(TransferType.ETransferTypeClinet);
		transferController.setNotifier(transferListener);
		transferController.startTransfer(transferKey);
		SoftUseInfoUploadLogic.add(90008);
	}

	@Override
	public void cancelTransfer() {
		stopTransfer();
	}

	protected void stopHttpServer() {
		PLog.i(TAG, "Client stopHttpServer");
		if (httpServer != null) {
			httpServer.stop();
		}
	}

	@Override
	public void setIsTransferingRejectReceiver(boolean rejectWhileTransferring) {
		this.rejectWhileTransferring = rejectWhileTransferring;
	}

	@Override
	public void setMaxReceiverNum(boolean limitReceivers, int maxReceiverNum) {
		this.limitReceivers = limitReceivers;
		this.maxReceiverNum = maxReceiverNum;
	}

	/**
	 * Acts only on the first pending receiver with a matching device name, posting to port 8088 on
	 * its IP; unknown names are ignored.
	 */
	@Override
	public void sendOptionReqToReceiver(String receiverDevName, int type) {
		for (ReceiverInfoRequest info : pendingRequests) {
			if (info.deviceName.equals(receiverDevName)) {
				PLog.i(TAG, "sendOptionReqToReceiver receiverDevName = " + receiverDevName + " type = " + type);
				httpClient.setHttpUrl("http://" + info.ip + ":8088/");
				httpClient.sendSelectedIndex(type);
				PLog.i(TAG, "transfer key is " + transferKey);
				break;
			}
		}
	}

	/**
	 * A pair is a duplicate only when both name and IP match, so two receivers with the same name
	 * and different IPs are both kept.
	 */
	void addReceiver(ReceiverInfoRequest pInfo) {
		if (-1 == indexOfReceiver(pendingRequests, pInfo.deviceName, pInfo.ip)) {
			ReceiverInfo temp = new ReceiverInfo(pInfo.deviceName, pInfo.deviceInfo.hasSdcard, pInfo.deviceInfo.availableSpace, pInfo.type);
			receiverInfos.add(temp);
			pendingRequests.add(pInfo);
			httpServer.setReceiverNum(receiverInfos.size());
		}
	}

	/**
	 * Removing the same index from both lists relies on their alignment; an unknown name and IP
	 * pair changes nothing.
	 */
	void removeReceiver(String receiverDevName, String receiverIp) {
		int idx = indexOfReceiver(pendingRequests, receiverDevName, receiverIp);
		if (idx != -1) {
			pendingRequests.remove(idx);
			receiverInfos.remove(idx);
			httpServer.setReceiverNum(receiverInfos.size());
		}
	}

	/**
	 * Linear search returning the first index whose name and IP both match, or -1.
	 */
	private int indexOfReceiver(List l, String receiverDevName, String receiverIp) {
		for (int idx = 0; idx < l.size(); ++idx) {
			ReceiverInfoRequest i = (ReceiverInfoRequest) l.get(idx);
			if (i.deviceName.equals(receiverDevName) && i.ip.equals(receiverIp)) {
				return idx;
			}
		}
		return -1;
	}
}
