/*
 * Connects the transfer model's client side to the shared "SocketClientDelegate": outgoing byte
 * arrays go through sendData, and each delegate message becomes a TransferPacket handed to
 * addRecvPack. Recovery runs in two stages, hotspot first and then socket, and returns 0 on
 * success or a nonzero code. The socket stage reuses the inherited connListener and
 * connEventQueue, and clears the queue before each connect so getConnection reads only that
 * attempt's event. Each stage records one usage code for success and another for failure through
 * SoftUseInfoUploadLogic.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.apreconnect.ApReConnectClient;
import com.tencent.transfer.services.apreconnect.ApReConnectDelegate;
import com.tencent.transfer.services.socketdelegate.ClientDelegate;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.transfer.services.socketdelegate.DelegateEventType;
import com.tencent.transfer.services.socketdelegate.DelegateListener;
import com.tencent.transfer.services.socketdelegate.DelegateMessage;
import com.tencent.transfer.services.socketdelegate.DelegateMessageType;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

public class NetClientModel extends BaseSubModelNet implements DelegateListener {
	/**
	 * Looked up by service name, and this instance is registered as its listener so that onMessage
	 * receives data, errors and close notices.
	 */
	protected ClientDelegate socketDelegate = null;
	/**
	 * Created as an ApReConnectClient on the first reconnectAp call and reused after that.
	 */
	private ApReConnectDelegate apReConnectDelegate;
	public NetClientModel() {
		socketDelegate = (ClientDelegate) WsServiceContext.getService("SocketClientDelegate");
		socketDelegate.addListener(this);
	}
	// 发送数据
	@Override
	protected boolean sendData(byte[] data) {
		boolean bResult = false;
		// Null data is rejected with false and the socket is never touched.
		if (null == data) {
			bResult = false;
		} else {
			bResult = socketDelegate.send(data);
		}

		return bResult;
	}

	@Override
	public void onMessageSent(DelegateMessage msg) {
	}

	@Override
	public void onMessage(DelegateMessage msg) {
		// A packet is queued for every message. Types outside the three cases still reach
		// addRecvPack with only progress 0 set.
		TransferPacket pack = new TransferPacket();
		DelegateMessageType msgType = msg.type;
		// Progress defaults to 0. Error and close packets overwrite it with msg.resultCode and
		// carry msg.message as the error message.
		pack.setProgress(0);
		switch (msgType) {
		case EDele_Data_Received: {
			 PLog.error("SubModelNetClient", "notifySocketClientChaneged() EDele_Data_Received");
			pack.setData(msg.data);
			pack.setState(NetState.EStateNone);
			break;
		}
		case EDele_Data_Err: {
			 PLog.error("SubModelNetClient", "notifySocketClientChaneged() EDele_Data_Err");
			FileLogger.log("SubModelNetClient",
					"notifySocketClientChaneged() EDele_Data_Err");
			pack.setState(NetState.EStateDataErr);
			pack.setProgress(msg.resultCode);
			pack.setErrorMessage(msg.message);
			break;
		}
		case EDele_Socket_Close: {
			 PLog.error("SubModelNetClient",
					"notifySocketClientChaneged() EDele_Socket_Close");
			FileLogger.log("SubModelNetClient",
					"notifySocketClientChaneged() EDele_Socket_Close");
			pack.setState(NetState.EStateNetClose);
			pack.setProgress(msg.resultCode);
			pack.setErrorMessage(msg.message);
			break;
		}
		default: {
			break;
		}
		}

		addRecvPack(pack);
	}

	// 先重连热点，再重连socket，成功返回0
	@Override
	public int reconnect() {
				PLog.error("SubModelNetClient", "client reConnect");
				FileLogger.log("SubModelNetClient", "client reConnect");
				int retCode = reconnectAp();
				// The socket stage runs only when the hotspot stage returned 0. Otherwise the
				// hotspot code is returned unchanged.
				if (retCode != 0) {
					PLog.error("SubModelNetClient", "reConnect ap fail retCode = "
							+ retCode);
					FileLogger.log("SubModelNetClient",
							"reConnect ap fail retCode = " + retCode);
				} else {
					retCode = reconnectSocket();
					PLog.error("SubModelNetClient", "client reConnect end retCode = " + retCode);
					FileLogger.log("SubModelNetClient",
							"client reConnect end retCode = " + retCode);
					
				}
				return retCode;
	}
	/*
	 * 重连热点，成功返回0
	 */
	private int reconnectAp() {
		if (null == apReConnectDelegate) {
			apReConnectDelegate = new ApReConnectClient();
		}
		int retCode;
		// A hotspot that is already connected counts as success and records no usage code.
		if (apReConnectDelegate.isConnected()) {
			retCode = 0;
		} else {
			retCode = apReConnectDelegate.reconnect();
			if (retCode == 0) {
				SoftUseInfoUploadLogic.add(90060);
			} else {
				SoftUseInfoUploadLogic.add(90061);
			}
		}
		return retCode;
	}

	/*
	 * 断开后最多重试3次连接socket，成功返回0
	 */
	private int reconnectSocket() {
		// The inherited listener is created once and passed to every connect attempt.
		if (null == connListener) {
			connListener = new ReconnectListener(this);
		}
		boolean bRet;
		// Allows up to three attempts. The counter is decremented before logging, so the log shows
		// 2, 1, 0.
		int tryCount = 3;
		int result = 0;
		// Disconnects once before the loop so the first attempt starts from a closed socket.
		socketDelegate.disconnect();
		do {
			tryCount--;
			try {
					// Every attempt, the first included, waits 1200 ms, so three attempts spend at
					// least 3.6 s sleeping. An interrupt only cuts the current pause short.
					Thread.sleep(1200);
			} catch (InterruptedException e2) {
			}
			PLog.info("SubModelNetClient", "reConnect() tryTime = " + tryCount);
			FileLogger.log("SubModelNetClient", "reConnect() tryTime = "
					+ tryCount);
			connEventQueue.clear();
			bRet = socketDelegate.connect(connListener);
			// If connect returns false, the loop ends at once with -1 and there are no further
			// attempts.
			if (bRet) {
				DelegateEvent connEvent = getConnection();
				// A null event ends the retries with -1.
				if (null == connEvent) {
					result = -1;
					PLog.error("SubModelNetClient", "client reConnect end -1");
					FileLogger.log("SubModelNetClient",
							"client reConnect end -1");
					break;
				} else {
					if (connEvent.type == DelegateEventType.EDele_Conn_Succ) {
						result = 0;
						PLog.info("SubModelNetClient", "reConnect succ");
						FileLogger.log("SubModelNetClient", "reConnect succ");
						break;
					} else {
						PLog.error("SubModelNetClient",
								"client reConnect end errdoce:"
										+ connEvent.code);
						FileLogger.log("SubModelNetClient",
								"client reConnect end errdoce:"
										+ connEvent.code);
						// A failure code of 0 is mapped to -1 so that 0 always means success. A
						// nonzero code is kept and the next attempt runs, so codes 5, 0, 7 across
						// three attempts return 7.
						if (connEvent.code == 0) {
							result = -1;
						} else {
							result = connEvent.code;
						}
					}
				}
			} else {
				result = -1;
				break;
			}
		} while (tryCount > 0);
		if (result == 0) {
			SoftUseInfoUploadLogic.add(90058);
		} else {
			SoftUseInfoUploadLogic.add(90059);
		}
		return result;
	}

	@Override
	public boolean isPaused() {
		// Reports the delegate's current connection state.
		return socketDelegate.isConnected();
	}

	@Override
	public boolean isRunning() {
		return false;
	}
}
