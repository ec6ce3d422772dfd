/*
 * Kinds of connection that NetworkUtil.getNetworkType can report.
 */
package com.tencent.transfer.apps.http;

public enum NetworkType 
{  
	WIFI,
	WAP,
	NET,
	UNKNOW,
	UNAVAILABLE;  
}
