/*
 * Shows toasts from a string, from a string resource, or from a custom image-and-text layout. The
 * text variants reuse one lazily created static Toast built on the application context held by
 * AppContextHolder, so a new message replaces the text on screen instead of queueing another
 * toast. The image variant builds a fresh Toast on each call.
 */
package com.tencent.transfer.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class ToastUtil {
	/**
	 * Shared by every text toast call; created on first use and never cleared.
	 */
	private static Toast toast = null;
	
	/**
	 * @title: 显示轻量级通知
	 * @param msg
	 * @param duration
	 */
	public static void showToast(String msg, int duration){
		if(toast == null){
			toast = Toast.makeText(AppContextHolder.context, "", Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.setDuration(duration);
		// Bottom-centred, 60 pixels above the bottom edge, and reapplied on each call.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
		toast.show();
	}
	/**
	 * @title:通过资源ID来加载通知的文字信息
	 * @param resId
	 * @param duration
	 */
	public static void showToastRes(int resId, int duration){
		String msg = AppContextHolder.context.getString(resId);
		showToast(msg, duration);
	}
	
	/**
	 * @title:如果没有显示时间要求，则默认为LENGTH_SHORT
	 * @param msg
	 */
	public static void showToastText(String msg){
		showToast(msg, Toast.LENGTH_SHORT);
	}
	public static void showImageToast(Context context, int imageid, String tipmsg, final String length_small) {
		final View toastView = LayoutInflater.from(context).inflate(R.layout.toast_content_layout,
				null);
		ImageView toastImage = (ImageView) toastView.findViewById(R.id.toast_icon);
		// An id of 0 keeps the image the layout defines; in the same way, null or empty strings
		// below keep the layout's text.
		if (imageid != 0) {
			toastImage.setImageResource(imageid);
		}
		TextView lengthBig = (TextView) toastView.findViewById(R.id.image_toast_word_big);
		if (tipmsg != null && tipmsg.length() > 0) {
			lengthBig.setText(tipmsg);
		}
		TextView lengSmall = (TextView) toastView.findViewById(R.id.image_toast_word_small);
		if (length_small != null && length_small.length() > 0) {
			lengSmall.setText(length_small);
		}

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// long duration
		toast.setDuration(1);
		toast.setView(toastView);
		toast.show();
	}
}
