/*
 * Classifies the device's active connection using the ConnectivityManager from the app-wide
 * context.
 */
package com.tencent.transfer.apps.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

/**
 * 网络设置
 *
 */
class NetworkUtil
{
	/**
	 * WAP使用标记
	 */
    protected static boolean wapProxyEnabled = false;
    
    /**
     * 取得当前网络类型
     */
    public static NetworkType getNetworkType()
    {
    	// Stays UNAVAILABLE when there is no active network, or when that network is neither
    	// connecting nor connected.
    	NetworkType network = NetworkType.UNAVAILABLE;
        ConnectivityManager cm = (ConnectivityManager)AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);   
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        if (info != null && (info.getState() == NetworkInfo.State.CONNECTING || info.getState() == NetworkInfo.State.CONNECTED)) 
        {            
        	if (info.getType() == ConnectivityManager.TYPE_WIFI) 
        	{ 
        		network = NetworkType.WIFI;
        	} 
        	else if (info.getType() == ConnectivityManager.TYPE_MOBILE) 
        	{
        		// A mobile link counts as NET only when both the default and the per-context proxy
        		// host are null; otherwise it is WAP, which makes HttpDownloader use the proxy.
        		if (Proxy.getDefaultHost() == null && Proxy.getHost(AppContextHolder.context) == null) 
        		{
        			network = NetworkType.NET;
        		} 
        		else 
        		{
        			network = NetworkType.WAP;
        		}
        	} 
        	else 
        	{
        		network = NetworkType.UNKNOW;
        	} 
        }   
    	return network;
    }
}
