/*
 * Requests the client can make of hotspot matching; MatchingBackClient sends each one as a coded
 * message to the background server.
 */
package com.tencent.transfer.matching;

public interface MatchingClientApi {
	boolean setCallback(MatchingCallback callback);
	
	void openWifi();
	void closeAp();
	
	void requestApConnection(String ssid);
	void openAp(String ssid);
	
	void disconnectAp();
	
	void acquireWifiLock();
	void releaseWifiLock();
	void startLogic();
	void stopLogic();
	
	void resetWifiState(boolean isChecked, int mAPStatus);
}
