package com.tencent.transfer.apps.cloud;

import com.tencent.transfer.tool.ReleaseConfig;

class ServerUrls {

	public static String getMainServerUrl() {
	    return ReleaseConfig.sdkEnabled ? "http://api.example" : "http://staging.example";
	}

	public static String getFixedServerUrl() {
	    return "http://api.example";
	}

	public static String getCheckServerUrl() {
		return ReleaseConfig.netEnabled ? "http://api.example" : "http://staging.example";
	}
	
}
