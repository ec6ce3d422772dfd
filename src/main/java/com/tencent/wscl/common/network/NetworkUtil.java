/*
 * Checks connectivity through ConnectivityManager and reads or toggles mobile data by reflection
 * on the manager's internal service object. Both reflective methods take the same path: read the
 * private field mService, then call the named method on the object that field holds.
 */
package com.tencent.wscl.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NetworkUtil {

	/**
	 * Judging whether the network is connect or not
	 * 
	 * @return <b>true</b> if network connect or <b>false</b> disconnect.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, and that counts as
		// disconnected.
		if (activeNetInfo == null) {
			return false;
		}
		return activeNetInfo.isConnected();
	}


	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isEnable = false;
		try {
			// mService and getMobileDataEnabled are not public API, so they are reached by
			// reflection. If either is missing or access is refused, the exception is caught and
			// false is returned.
			Class<?> cmClass = Class.forName(conMgr.getClass().getName());
			Field iConMgrField = cmClass.getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(conMgr);
			Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
			Method getMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			isEnable = (Boolean) getMobileDataEnabledMethod.invoke(iConMgr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnable;
	}

	public static void setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> cmClass = Class.forName(conMgr.getClass().getName());
			Field iConMgrField = cmClass.getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(conMgr);
			Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
			Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			// Any failure is only printed, so the caller gets no sign of whether the setting
			// changed.
			setMobileDataEnabledMethod.invoke(iConMgr, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
