package com.tencent.transfer.sdk.state;

/**
 * AP_OPENING is the in-between state before success or failure.
 */
public enum ApState {
	AP_OPEN_SUCC,//Success to open ap
	AP_OPEN_FAIL,//Fail to open ap
	AP_CLOSE,//try to close the ap
	AP_OPENING//The ap is being opened
}
