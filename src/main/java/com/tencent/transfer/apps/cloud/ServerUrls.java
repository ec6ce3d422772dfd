/*
 * Each URL can be overridden with the system property transfer.cloud.url. Otherwise the main and
 * check URLs pick one of two defaults based on a ReleaseConfig flag, and the fixed URL has a
 * single default.
 */
package com.tencent.transfer.apps.cloud;

import com.tencent.transfer.tool.ReleaseConfig;

class ServerUrls {

	public static String getMainServerUrl() {
	    return System.getProperty("transfer.cloud.url", ReleaseConfig.sdkEnabled ? "http://api.example" : "http://staging.example");
	}

	public static String getFixedServerUrl() {
	    return System.getProperty("transfer.cloud.url", "http://api.example");
	}

	public static String getCheckServerUrl() {
		return System.getProperty("transfer.cloud.url", ReleaseConfig.netEnabled ? "http://api.example" : "http://staging.example");
	}
	
}
