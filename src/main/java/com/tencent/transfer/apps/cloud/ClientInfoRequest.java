/*
 * Supplies the three objects that CloudCmdInteract writes into a cloud-command request: a fixed
 * phone type, the device and app user info, and a one-entry client version list tagged with the
 * client id given at construction. Device and version values are read on each call.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.ClientVersionInfo;
import BELNONOR.PhoneType;
import BELNONOR.ProductVersion;
import BELNONOR.UserInfo;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

public class ClientInfoRequest implements InteractRequest {
    
    /**
     * The caller chooses the client id, for example 4 or 7 for update checks and 11 for image ads.
     * It is written into the single version entry.
     */
    private final int clientId;
    
	public ClientInfoRequest(int clientId) {
	    this.clientId = clientId;
	}

	public Object toClientVersionList() {
		ClientVersionInfo clientInfo = new ClientVersionInfo();
		clientInfo.version = 2;
		clientInfo.id = clientId;
		// The info string is a query such as buildno=0057&version=2.3&productid=31, built from the
		// current version code and name.
		clientInfo.info = buildVersionQuery();
		ArrayList<ClientVersionInfo> list = new ArrayList<ClientVersionInfo>();
		list.add(clientInfo);
		return list;
	}
	
	public Object toPhoneType() {
		PhoneType type = new PhoneType();
		type.phonetype = 2;
		type.subplatform = 201;
		return type;
	}
	
	public Object toUserInfo() {
		UserInfo userinfo = new UserInfo();
		userinfo.imei = DeviceInfo.getDeviceId(AppContextHolder.context);
		userinfo.lc = ReleaseConfig.getKey();
		userinfo.imsi = DeviceInfo.getImsi(AppContextHolder.context);
		userinfo.channelid = String.valueOf(ReleaseConfig.getChannelId());
		userinfo.ua = DeviceInfo.getModel();
		userinfo.product = 31;
		// These defaults are used when the version name cannot be parsed. Parts parsed before a
		// failure keep their values.
		int major = 1;
		int minor = 0;
		int fix = 0;
		try {
			// Example: name 2.3.beta gives major 2 and minor 3, then parsing beta throws, the
			// error is logged and fix stays 0. A null name throws before any assignment and yields
			// 1.0.0.
			String[] arrays = AppVersion.getVersionName().split("\\.");
			if (arrays != null) {
				major = arrays.length > 0 ? Integer.valueOf(arrays[0]) : 1;
				minor = arrays.length > 1 ? Integer.valueOf(arrays[1]) : 0;
				fix = arrays.length > 2 ? Integer.valueOf(arrays[2]) : 0;
			}
		} catch (Exception e) {
			PLog.e("CloudCmdProtocolAdapter", e.toString());
		}
		userinfo.version = new ProductVersion(major, minor, fix);
		userinfo.sdkversion = DeviceInfo.getSdkVersionInt();
		userinfo.buildno = AppVersion.getVersionCode();
		return userinfo;
	}
	
	private String buildVersionQuery() {
	    int versionCode = AppVersion.getVersionCode();
		String versionName = AppVersion.getVersionName();

		StringBuffer buffer = new StringBuffer();
		// Left-pads the version code with zeros to four digits: 7 becomes 0007, 57 becomes 0057,
		// and codes of 1000 or more are used as they are.
		if (versionCode < 10) {
			buffer.append("000" + String.valueOf(versionCode));
		} else if (versionCode < 100) {
			buffer.append("00" + String.valueOf(versionCode));
		} else if (versionCode < 1000) {
			buffer.append("0" + String.valueOf(versionCode));
		} else {
			buffer.append("" + String.valueOf(versionCode));
		}
		return "buildno=" + buffer.toString() + "&version="
				+ versionName + "&productid=31";
	}
	
}
