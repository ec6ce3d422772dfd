/*
 * Keeps the user's display name in preferences as ByteCodec-encoded UTF-8 and returns it either
 * encoded or decoded. When nothing is stored, both getters fall back to the device model, or a
 * fixed name if the model is empty, without saving it. For example, with nothing stored and model
 * "X1", getUserName returns "X1" and getEncodedUserName returns the encoding of its UTF-8 bytes.
 */
package com.tencent.transfer.sdk.state;

import android.text.TextUtils;

import com.tencent.transfer.tool.PrefsStore;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.crypto.ByteCodec;

import java.io.UnsupportedEncodingException;

public class AccountNameStore {
	
	public static String getEncodedUserName() {
		String userName = PrefsStore.getString("k_b_u_n", "");
		if (TextUtils.isEmpty(userName)) {
			userName = DeviceInfo.getModel();
			if (TextUtils.isEmpty(userName)) {
				userName = "Acme";
			}
			
			try {
				userName = ByteCodec.encode(userName.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				userName = "";
			}
		}
		return userName;
	}
	
	public static String getUserName() {
		String name = PrefsStore.getString("k_b_u_n", "");
		if (TextUtils.isEmpty(name)) {
			name = DeviceInfo.getModel();
			if (TextUtils.isEmpty(name)) {
				name = "Acme";
			}
		} else {
			try {
				name = new String(ByteCodec.decode(name), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				name = "";
			}
		}
		
		return name;
	}

	public static void setUserName(String userName) {
		String encodedUserName = "";
		// Null or empty input leaves any stored name unchanged.
		if (!TextUtils.isEmpty(userName)) {
			try {
				encodedUserName = ByteCodec.encode(userName
						.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			PrefsStore.setString("k_b_u_n", encodedUserName);
		}
	}
}
