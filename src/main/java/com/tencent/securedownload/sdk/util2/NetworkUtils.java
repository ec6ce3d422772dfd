/*
 * Builds the protocol request objects sent to the server and answers questions about the current
 * network. buildTaskRequest copies one download task into a report. buildUploadRequest packs the
 * network type, file and token data, device details and the two app lists into an upload request.
 * getConnectionConfig, getActiveNetworkType and getNetworkName read the active connection through
 * the Context held by AppContext. The proxy helpers choose between system properties and the older
 * Proxy API by platform version, and shouldUseLegacyProxy caches the app's target SDK in a static
 * field.
 */
package com.tencent.securedownload.sdk.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import config.ConnectionConfig;

import protocol.AppItem;
import protocol.ClientInfo;
import protocol.DeviceInfo;
import protocol.DownloadReportRequest;
import protocol.ExtraInfo;
import protocol.RequestItem;
import protocol.ServerRequest;
import protocol.StringValue;

import com.tencent.securedownload.sdk.base.AppContext;
import com.tencent.securedownload.sdk.base.net.ConnectionType;
import com.tencent.securedownload.sdk.util.DeviceUtil;
import com.tencent.securedownload.sdk.apps.AppInfo;
import com.tencent.securedownload.sdk.core.RootChecker;
import com.tencent.securedownload.sdk.task.TaskGuard;
import com.tencent.securedownload.sdk.model.FileInfo;
import com.tencent.securedownload.sdk.model.TaskInfo;
import com.tencent.securedownload.sdk.model.Token;
import com.tencent.wscl.common.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
	
	private static int targetSdkCache = 0; // 记住targetSdk的值，免去多次拿。

	/**
	 * Each call makes a fresh report with reportType 2 and retryCount 0, holding exactly one
	 * RequestItem for the task. The file info and client token are attached only when the task
	 * carries them, so those fields otherwise stay at their defaults.
	 */
	public static DownloadReportRequest buildTaskRequest(
			TaskInfo paramTaskInfo) {
		DownloadReportRequest localDownloadReportRequest = new DownloadReportRequest();
		localDownloadReportRequest.userId = paramTaskInfo.userId;
		localDownloadReportRequest.sessionId = paramTaskInfo.sessionId;

		localDownloadReportRequest.retryCount = 0;
		localDownloadReportRequest.endTime = paramTaskInfo.endTime;

		localDownloadReportRequest.startTime = paramTaskInfo.startTime;
		localDownloadReportRequest.resultCode = paramTaskInfo.resultCode;
		localDownloadReportRequest.reportType = 2;

		localDownloadReportRequest.taskId = String.valueOf(paramTaskInfo.taskId);

		RequestItem localRequestItem = new RequestItem();
		localRequestItem.itemId = paramTaskInfo.itemId;
		AppItem localAppItem = new AppItem();
		localAppItem.packageName = paramTaskInfo.packageName;
		if (paramTaskInfo.appDetail != null) {
			localAppItem.downloadUrl = paramTaskInfo.appDetail.downloadUrl;
			localAppItem.sourceType = paramTaskInfo.appDetail.sourceType;
			localAppItem.iconUrl = paramTaskInfo.appDetail.iconUrl;
			localAppItem.channelId = paramTaskInfo.appDetail.channelId;
			localAppItem.certMd5 = paramTaskInfo.appDetail.certMd5;
			// When appDetail is present, its package name replaces the task's own package name set
			// above; without appDetail, only the package name is filled in.
			localAppItem.packageName = paramTaskInfo.appDetail.packageName;
			localAppItem.fileSize = paramTaskInfo.appDetail.fileSize;
			localAppItem.versionName = paramTaskInfo.appDetail.versionName;
			localAppItem.versionCode = paramTaskInfo.appDetail.versionCode;
			localAppItem.extraData = paramTaskInfo.appDetail.extraData;
		}
		localRequestItem.appItem = localAppItem;

		localDownloadReportRequest.items = new ArrayList();
		localDownloadReportRequest.items.add(localRequestItem);
		if (paramTaskInfo.fileInfo != null) {
			ExtraInfo localExtraInfo = new ExtraInfo();
			localExtraInfo.path = paramTaskInfo.fileInfo.path;
			localExtraInfo.name = paramTaskInfo.fileInfo.name;

			localExtraInfo.type = paramTaskInfo.fileInfo.type;
			localExtraInfo.md5 = paramTaskInfo.fileInfo.md5;

			localDownloadReportRequest.extraInfo = localExtraInfo;
		}
		if (paramTaskInfo.token != null) {
			ClientInfo localClientInfo = new ClientInfo();
			localClientInfo.token = paramTaskInfo.token.value;

			localDownloadReportRequest.clientInfo = localClientInfo;
		}

		return localDownloadReportRequest;
	}

	/**
	 * userApps and systemApps are the lists collectApps fills, in that order.
	 * paramFileInfo and paramToken are dereferenced and must not be null. Null app lists count as
	 * empty.
	 */
	public static ServerRequest buildUploadRequest(Context context,
			Map<String, String> headers, String paramString1,
			List<AppInfo> userApps, List<AppInfo> systemApps,
			String paramString2, boolean paramBoolean, FileInfo paramFileInfo,
			Token paramToken) {
		ServerRequest localServerRequest = new ServerRequest();
		localServerRequest.userId = paramString1;
		localServerRequest.requestType = 1;
		int networkType = NetworkUtil.getNetworkType(context);

		// Network codes sent to the server: GPRS gives 2, 3G and the value 5 give 3, Wi-Fi gives
		// 1, and any other value gives 4.
		if (networkType == NetworkUtil.NT_GPRS) {
			localServerRequest.networkType = 2;
		} else if (networkType == NetworkUtil.NT_3G) {
			localServerRequest.networkType = 3;
		} else if (networkType == 5) {
			localServerRequest.networkType = 3;
		} else if (networkType == NetworkUtil.NT_WIFI) {
			localServerRequest.networkType = 1;
		} else {
			localServerRequest.networkType = 4;
		}
		ExtraInfo localExtraInfo = new ExtraInfo();
		localExtraInfo.path = paramFileInfo.path;

		localExtraInfo.name = paramFileInfo.name;

		localExtraInfo.type = paramFileInfo.type;
		localExtraInfo.md5 = paramFileInfo.md5;
		localServerRequest.extraInfo = localExtraInfo;
		ClientInfo localClientInfo = new ClientInfo();
		localClientInfo.token = paramToken.value;

		localServerRequest.clientInfo = localClientInfo;
		DeviceInfo localDeviceInfo = new DeviceInfo();
		localDeviceInfo.contactCount = DeviceUtil.queryContactCount(context);
		// The reading is capped at 1073741824 (2^30) before the int cast, so a device reporting
		// 3221225472 is sent as 1073741824 and the value stays within int range.
		long l1 = DeviceUtil.getTotalMemory();
		long l2 = 1073741824;
		if (l1 > l2) {
			l1 = 1073741824;
		}
		localDeviceInfo.totalMemory = (int) l1;
		// rootState is 2 when the guard reports running after being set from paramBoolean, and 3
		// otherwise.
		TaskGuard localTaskGuard = new RootChecker();
		localTaskGuard.setRunning(paramBoolean);
		if (localTaskGuard.isRunning())
			localDeviceInfo.rootState = 2;
		else {
			localDeviceInfo.rootState = 3;
		}
		// The counts use the full list sizes, so they can exceed the number of app items below:
		// ten system apps with one lacking a versionName give systemAppCount 10 but only nine
		// system entries.
		int i = 0;
		if (systemApps != null)
			i = systemApps.size();
		int j = 0;
		if (userApps != null)
			j = userApps.size();
		localDeviceInfo.systemAppCount = i;
		localDeviceInfo.userAppCount = j;
		localDeviceInfo.model = com.tencent.wscl.common.DeviceInfo.getModel();
		localServerRequest.deviceInfo = localDeviceInfo;
		localServerRequest.appItems = new ArrayList();
		// System apps are added before user apps. Any app with a null name, package name or
		// version name is left out, and systemApp is set by the list the app came in, not by its
		// own flag.
		if ((systemApps != null) && (systemApps.size() > 0)) {
			Iterator localObject2 = systemApps.iterator();
			while (localObject2.hasNext()) {
				AppInfo localObject3 = (AppInfo) localObject2
						.next();
				AppItem localAppItem = new AppItem();
				if ((localObject3.getAppName() != null)
						&& (localObject3.getPackageName() != null)
						&& (localObject3.getVersionName() != null)) {
					localAppItem.appName = localObject3.getAppName();
					localAppItem.packageName = localObject3.getPackageName();
					localAppItem.versionName = localObject3.getVersionName();
					localAppItem.versionCode = localObject3.getVersionCode();
					localAppItem.fileSize = localObject3.getSize();
					localAppItem.systemApp = true;
					localServerRequest.appItems.add(localAppItem);
				}
			}
		}
		if ((userApps != null) && (userApps.size() > 0)) {
			Iterator<AppInfo> localIterator = userApps.iterator();
			while (localIterator.hasNext()) {
				AppInfo localAppInfo2 = localIterator.next();
				AppItem localAppItem = new AppItem();
				if ((localAppInfo2.getAppName() != null)
						&& (localAppInfo2.getPackageName() != null)
						&& (localAppInfo2.getVersionName() != null)) {
					localAppItem.appName = localAppInfo2.getAppName();
					localAppItem.packageName = localAppInfo2.getPackageName();
					localAppItem.versionName = localAppInfo2.getVersionName();
					localAppItem.versionCode = localAppInfo2.getVersionCode();
					localAppItem.fileSize = localAppInfo2.getSize();
					localAppItem.systemApp = false;
					localServerRequest.appItems.add(localAppItem);
				}
			}
		}
		localServerRequest.extra = paramString2;
		if (headers != null) {
			Map localHashMap1 = new HashMap();
			// A non-null headers map is cast to HashMap, so it must be a HashMap or a subclass.
			// Keys are lowercased with the default locale and values are wrapped in StringValue.
			// Keys that differ only in case collapse to one entry, and which value survives
			// depends on HashMap iteration order.
			Iterator localIterator2 = ((HashMap) headers).entrySet().iterator();
			while (localIterator2.hasNext()) {
				Map.Entry localEntry = (Map.Entry) localIterator2.next();
				StringValue localStringValue = new StringValue(
						(String) localEntry.getValue());
				localHashMap1.put(localEntry.getKey().toString().toLowerCase(),
						localStringValue);
			}
			localServerRequest.headers = localHashMap1;
		}

		return localServerRequest;
	}

	/**
	 * Maps the active connection to the config's codes: none and any unmatched type give 0, Wi-Fi
	 * gives 1, and both mobile kinds give 2; proxyType is always 0.
	 */
	public static ConnectionConfig getConnectionConfig() {
		ConnectionConfig localConnectionConfig = new ConnectionConfig();
		ConnectionType localActiveNetworkType = getActiveNetworkType();
		switch (localActiveNetworkType) {
		case CT_NONE:
			localConnectionConfig.networkType = 0;
			break;
		case CT_WIFI:
			localConnectionConfig.networkType = 1;
			break;
		case CT_GPRS_WAP:
			localConnectionConfig.networkType = 2;
			break;
		case CT_GPRS_NET:
			localConnectionConfig.networkType = 2;
			break;
		default:
			localConnectionConfig.networkType = 0;
		}
		localConnectionConfig.proxyType = 0;
		return localConnectionConfig;
	}

	/**
	 * A NullPointerException while reaching the connectivity service is logged and reported as
	 * CT_NONE. Only the active network info is queried.
	 */
	public static ConnectionType getActiveNetworkType() {
		ConnectionType localConnectionType = ConnectionType.CT_NONE;
		NetworkInfo localNetworkInfo = null;
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) AppContext
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
		} catch (NullPointerException localNullPointerException) {
			Log.w("getActiveNetworkInfo",
					" getActiveNetworkInfo NullPointerException--- \n"
							+ localNullPointerException.getMessage());
		}
		if (localNetworkInfo == null)
			localConnectionType = ConnectionType.CT_NONE;
		else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			localConnectionType = ConnectionType.CT_WIFI;
		else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// A mobile connection counts as WAP only when a non-empty proxy host and a positive
			// port are both set. Otherwise, and for any type that is neither Wi-Fi nor mobile, the
			// result is CT_GPRS_NET.
			String str = getProxyHost();
			if ((str != null) && (str.length() > 0) && (getProxyPort() > 0))
				localConnectionType = ConnectionType.CT_GPRS_WAP;
			else
				localConnectionType = ConnectionType.CT_GPRS_NET;
		} else
			localConnectionType = ConnectionType.CT_GPRS_NET;

		return localConnectionType;
	}

	/**
	 * Returns the Wi-Fi SSID on Wi-Fi and the network's extra info on other connections, and never
	 * null: no active network, a missing Wi-Fi service or connection info, or a null value all
	 * yield "".
	 */
	public static String getNetworkName() {
		NetworkInfo localNetworkInfo = null;
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) AppContext
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
		} catch (NullPointerException localNullPointerException) {
			Log.w("getActiveNetworkInfo",
					" getActiveNetworkInfo NullPointerException--- \n"
							+ localNullPointerException.getMessage());
		}
		String str = "";
		if (localNetworkInfo == null) {
			str = "";
		} else {
			if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wfm = (WifiManager) AppContext.getContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (wfm != null) {
					WifiInfo wifiInfo = wfm.getConnectionInfo();
					if (wifiInfo != null) {
						str = wifiInfo.getSSID();
					}
				}
			} else {
				str = localNetworkInfo.getExtraInfo();
			}
			if (str == null) {
				str = "";
			}
		}

		return str;
	}

	public static boolean isIcsOrLater() {
		// ICE_CREAM_SANDWICH is API level 14.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@SuppressWarnings("deprecation")
	public static String getProxyHost() {
		// From ICS on, the JVM system property is read; earlier versions use the deprecated
		// Proxy.getHost with the app Context. Either may be null when no proxy is set.
		return isIcsOrLater() ? System.getProperty("http.proxyHost") : Proxy
				.getHost(AppContext.getContext());
	}

	@SuppressWarnings("deprecation")
	public static int getProxyPort() {
		if (isIcsOrLater()) {
			try {
				// An unset property gives parseInt(null), which throws NumberFormatException, so a
				// missing or malformed port returns -1.
				return Integer.parseInt(System.getProperty("http.proxyPort"));
			} catch (NumberFormatException e) {
				return -1;
			}
		} else {
			return Proxy.getPort(AppContext.getContext());
		}
	}

	/**
	 * True before SDK 11, or when the app targets an SDK below 10.
	 */
	public static boolean shouldUseLegacyProxy() {
		if (com.tencent.wscl.common.DeviceInfo.getSdkVersionInt() >= 11) {
			// The target SDK is read on the first call made on SDK 11 or later and kept in
			// targetSdkCache. For example, a target of 8 makes this return true and a target of 19
			// makes it return false.
			if (targetSdkCache <= 0) {
				targetSdkCache = AppContext.getContext().getApplicationInfo().targetSdkVersion;
			}
			return targetSdkCache < 10;
		}
		return true;
	}

}
