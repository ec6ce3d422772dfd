/*
 * Opens the feedback page in a browser. getFeedbackUrl asks FeedbackCryptor for a string, keeps
 * the part after "cfrom=" and appends it as a cfrom parameter to a fixed support page.
 * openFeedback falls back to that page without the parameter if anything throws.
 */
package com.tencent.transfer.ui.util;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.tccsync.FeedbackCryptor;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.BrowserUtil;

/**
* 
* 类说明：打开反馈的逻辑过程
*
 */
public class FeedbackLogic {

	/**
	 * 打开反馈界面
	 * 
	 * @param ctx
	 *            android.content.Context
	 */
	public static void openFeedback(Context ctx) {
		try {
			String url = getFeedbackUrl();
			BrowserUtil.openBrowser(url, ctx);
		} catch (Exception e) {
			// Any exception from building the URL or launching the browser ends up here, including
			// a result too short for the substring in getFeedbackUrl.
			PLog.e("GotoFeedbackLogic", e.toString());
			openFeedbackWebPage(ctx);
		}
	}

	/**
	 * 打开反馈wap页
	 * 
	 * @param ctx
	 *            android.content.Context
	 */
	private static void openFeedbackWebPage(Context ctx) {
		try {
			final String PAGE = "http://support.example/g/s?aid=wapsupport&fid=989";
			String url = PAGE;
			BrowserUtil.openBrowser(url, ctx);
		} catch (Exception e) {
			PLog.e("GotoFeedbackLogic", e.toString());
		}
	}

	/**
	 * 构造反馈url
	 * 
	 * @return URL地址
	 */
	public static String getFeedbackUrl() {
		String longCFrom = FeedbackCryptor.makeBelnoNorFeekBackUrl(DeviceInfo.getDeviceId(AppContextHolder.context),
				"", ReleaseConfig.getKey(), 1, 2, AppVersion.getVersionCode());
		PLog.i("GotoFeedbackLogic", "getFeedbackURL(), url = " + longCFrom);

		// 从cfrom中取出加密项：lc=%s&ver=%d.%d.%d&imei=%s

		final String CFROM = "cfrom=";
		// If "cfrom=" is absent, indexOf gives -1 and the substring starts at index 5, so all but
		// the first five characters are kept; for example, "abcdefg" becomes "fg".
		longCFrom = longCFrom.substring(longCFrom.indexOf(CFROM) + CFROM.length());
		PLog.i("GotoFeedbackLogic", "lc=%s&ver=%d.%d.%d&imei=%s = " + longCFrom);

		// 将imei加密项加到反馈url上

		final String PAGE = "http://support.example/g/s?aid=wapsupport&fid=989";
		StringBuffer url = new StringBuffer(200);
		// The result is the fixed page followed by "&cfrom=" and the extracted remainder.
		url.append(PAGE).append("&" + CFROM).append(longCFrom);
		return url.toString();
	}
}
