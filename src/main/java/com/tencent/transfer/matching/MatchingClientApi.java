package com.tencent.transfer.matching;

/**
 * Implemented by MatchingBackClient; each command becomes a message to MatchingBackServer.
 */
public interface MatchingClientApi {
	boolean setCallback(MatchingCallback callback);
	
	void openWifi2();
	void closeAp();
	
	void requestApConnection(String ssid);
	void openAp(String ssid);
	
	void disconnectAp();
	
	void acquireWifiLock2();
	void releaseWifiLock2();
	void startLogic2();
	void stopLogic2();
	
	void resetWifiState2(boolean isChecked, int mAPStatus);
}
