package com.tencent.transfer.sdk.state;

/**
 * Steps are numbered by declaration order; MSG_CON_AP_NONE is the initial no-event value.
 */
public enum ConnectMessage {
	
	MSG_CON_AP_NONE,		//step 0: none
    MSG_CONN_AP_TIMEOUT,	//step 1: connect AP time out

}
