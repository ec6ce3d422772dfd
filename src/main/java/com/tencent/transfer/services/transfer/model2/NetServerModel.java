/*
 * Connects the transfer model's server side to the shared "SocketServerDelegate". Packets are
 * built in onMessageSent and queued through addRecvPack. reconnect first installs a CancelFlag
 * heartbeat listener, then restores the hotspot through ApReConnectServer, then waits for up to
 * maxTryTimes accept events. isRunning reads that listener's isAlive, and reconnectSocket checks
 * it before each wait to stop early. The inherited connListener is set as the callback at
 * construction and attached again on every wait.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.apreconnect.ApReConnectDelegate;
import com.tencent.transfer.services.apreconnect.ApReConnectServer;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.transfer.services.socketdelegate.DelegateEventType;
import com.tencent.transfer.services.socketdelegate.DelegateListener;
import com.tencent.transfer.services.socketdelegate.DelegateMessage;
import com.tencent.transfer.services.socketdelegate.DelegateMessageType;
import com.tencent.transfer.services.socketdelegate.HeartbeatListener;
import com.tencent.transfer.services.socketdelegate.ServerDelegate;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

public class NetServerModel extends BaseSubModelNet implements DelegateListener {

	/**
	 * Static, so every instance shares the same limit of six waits.
	 */
	private static int maxTryTimes = 6;// 连接重试次数

	/**
	 * Created lazily as a CancelFlag in waitReconnect and reused. isRunning reads it.
	 */
	private HeartbeatListener heartbeatListener;
	private ApReConnectDelegate apReConnectDelegate;

	protected ServerDelegate socketServer = null;

	public NetServerModel() {
		socketServer = (ServerDelegate) WsServiceContext
				.getService("SocketServerDelegate");
		socketServer.addListener(this);
		// Creating the listener here ensures setCallback receives a non-null listener.
		if (null == connListener) {
			connListener = new ReconnectListener(this);
		}
		// This same listener is attached again on every retry in reconnectSocket.
		socketServer.setCallback(connListener);
	}

	@Override
	protected boolean sendData(byte[] data) {
		boolean bResult = false;
		if (null == data) {
			bResult = false;
		} else {
			bResult = socketServer.send(data);
		}

		return bResult;
	}

	/**
	 * Does nothing; on this side all packet conversion happens in onMessageSent.
	 */
	@Override
	public void onMessage(DelegateMessage msg) {
	}

	@Override
	public void onMessageSent(DelegateMessage msg) {
		boolean shouldQueue = true;
		TransferPacket pack = new TransferPacket();
		DelegateMessageType msgType = msg.type;
		pack.setProgress(0);
		switch (msgType) {
		case EDele_Data_Received: {
			PLog.info("SubModelNetServer",
					"notifySocketServerChaneged() EDele_Data_Received");

			pack.setData(msg.data);
			pack.setState(NetState.EStateNone);
			break;
		}
		case EDele_Data_Err: {
			PLog.error("SubModelNetServer",
					"notifySocketServerChaneged() EDele_Data_Err");
			FileLogger.log("SubModelNetServer",
					"notifySocketServerChaneged() EDele_Data_Err");

			pack.setData((byte[]) null);
			pack.setState(NetState.EStateDataErr);
			pack.setProgress(msg.resultCode);
			pack.setErrorMessage(msg.message);
			break;
		}
		case EDele_Socket_Close: {
			PLog.error("SubModelNetServer",
					"notifySocketServerChaneged() EDele_Socket_Close ");
			FileLogger.log("SubModelNetServer",
					"notifySocketServerChaneged() EDele_Socket_Close ");

			pack.setData((byte[]) null);
			pack.setState(NetState.EStateNetClose);
			pack.setProgress(msg.resultCode);
			pack.setErrorMessage(msg.message);
			break;
		}
		case EDele_Data_Sended: {
			// Fields are set only while connected. Because there is no break, control falls into
			// default, which only breaks.
			if (isConnected()) {
				// 发送已完成
				pack.setData((byte[]) null);
				pack.setState(NetState.EStateDataSended);
				pack.setProgress(msg.resultCode);
			}
		}
		default: {
			break;
		}
		}
		// Every message type is queued except EDele_Data_Sended while disconnected. For example,
		// Data_Sended with isConnected false gives !(true) || false = false, so the packet is
		// dropped.
		shouldQueue = !(DelegateMessageType.EDele_Data_Sended == msgType) || isConnected();

		if(shouldQueue){
			addRecvPack(pack);
		}
	}

	// 先重连热点，再等待socket重连，成功返回0
	@Override
	public int reconnect() {

		PLog.error("SubModelNetServer", "server reConnect begin");
		FileLogger.log("SubModelNetServer", "server reConnect begin");
		// Runs before the hotspot stage, so the heartbeat listener is started and installed before
		// any socket wait begins.
		waitReconnect();
		int retCode = reconnectAp();
		// On hotspot failure reconnectSocket is skipped, so the heartbeat listener set above stays
		// on socketServer.
		if (retCode != 0) {
			PLog.error("SubModelNetServer", "server ap reConnect fail retCode = " + retCode);
			FileLogger.log("SubModelNetServer",
					"server ap reConnect fail retCode = " + retCode);

		} else {
			retCode = reconnectSocket();
			PLog.error("SubModelNetServer", "server reConnect end retCode = "
					+ retCode);
			FileLogger.log("SubModelNetServer",
					"server reConnect end retCode = " + retCode);

		}
		return retCode;


	}

	/*
	 * 重连热点，成功返回0
	 */
	private int reconnectAp() {
		if (null == apReConnectDelegate) {
			apReConnectDelegate = new ApReConnectServer();
		}
		int retCode;
		// A hotspot that is already connected counts as success and records no usage code.
		if (apReConnectDelegate.isConnected()) {
			retCode = 0;
		} else {
			retCode = apReConnectDelegate.reconnect();
			if (retCode == 0) {
				SoftUseInfoUploadLogic.add(90080);
			} else {
				SoftUseInfoUploadLogic.add(90081);
			}
		}
		return retCode;
	}

	/*
	 * 最多重试maxTryTimes次等待客户端连接，成功返回0
	 */
	private int reconnectSocket() {
		if (null == connListener) {
			connListener = new ReconnectListener(this);
		}

		int tryCount = maxTryTimes;
		int retCode;

		do {
			// Checked at the top of each round. While the heartbeat listener reports alive,
			// waiting stops with -1 and connListener is not attached.
			if (isRunning()) {
				retCode = -1;
				PLog.info("SubModelNetServer", "receivePackageWaitReconnect");
				FileLogger.log("SubModelNetServer",
						"receivePackageWaitReconnect");
				break;
			}
			PLog.info("SubModelNetServer", "reconnect tryTime = " + tryCount);
			FileLogger.log("SubModelNetServer",
					"reconnect tryTime = " + tryCount);

			tryCount--;
			// Stale events are cleared so that getConnection sees only the result of this attach.
			connEventQueue.clear();
			socketServer.attach(connListener);
			DelegateEvent connEvent = getConnection();
			// Unlike on the client, a null event does not end the loop. The next round runs and -1
			// stays the result unless a later round succeeds.
			if (null == connEvent) {
				retCode = -1;
				PLog.error("SubModelNetServer", "server reConnect end -1");
				FileLogger.log("SubModelNetServer", "server reConnect end -1");
			} else {
				if (connEvent.type == DelegateEventType.EDele_Accept_Succ) {
					retCode = 0;
					PLog.error("SubModelNetServer",
							"server reConnect end succ retCode = "
									+ connEvent.code);
					FileLogger.log("SubModelNetServer",
							"server reConnect end succ retCode = "
									+ connEvent.code);
					break;
				} else {
					PLog.error("SubModelNetServer",
							"server reConnect end errdoce:" + connEvent.code);
					FileLogger.log("SubModelNetServer",
							"server reConnect end errdoce:" + connEvent.code);
					// Code 0 becomes -1 so that 0 stays reserved for success. The code from the
					// last round is what gets returned.
					if (connEvent.code == 0) {
						retCode = -1;
					} else {
						retCode = connEvent.code;
					}
				}
			}

		} while (tryCount > 0);
		// Removes the heartbeat listener after the loop whatever the result, which undoes the
		// setHeartbeatListener call made in waitReconnect.
		socketServer.setHeartbeatListener(null);
		if (retCode == 0) {
			SoftUseInfoUploadLogic.add(90078);
		} else {
			SoftUseInfoUploadLogic.add(90079);
		}
		return retCode;
	}

	@Override
	public boolean isPaused() {
		// Reports the server delegate's heartbeat check.
		return socketServer.checkHeartbeat();
	}

	private void waitReconnect() {
		if (null == heartbeatListener) {
			heartbeatListener = new CancelFlag(this);
		}
		// onStart is called on every reconnect, including when the listener from an earlier call
		// is reused.
		heartbeatListener.onStart();
		socketServer.setHeartbeatListener(heartbeatListener);
	}

	@Override
	public boolean isRunning() {
		// Returns false until waitReconnect has run at least once.
		if (null == heartbeatListener) {
			return false;
		} else {
			return heartbeatListener.isAlive();
		}
	}

}
