/*
 * Sets and clears one-shot alarms that broadcast to TimeSchedulerReceiver. The background type
 * travels as an extra and also serves as the PendingIntent request code. schedule and cancel both
 * build their PendingIntent through getBroadcastPendingIntent, so cancel reaches an alarm only
 * when given the same backgroundType that was scheduled.
 */
package com.tencent.wscl.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.transfer.ui.receive.TimeSchedulerReceiver;

public class TimeScheduler {

	/**
	 * 预约一次广播，在当前时间加上 triggerAtTime 毫秒后发送到 TimeSchedulerReceiver
	 */
	public static boolean schedule(Context context, long triggerAtTime, int backgroundType) {
		boolean ret = false;
		if (context == null) {
			PLog.error("TimeScheduler", "schedule(), context == null");
			return false;
		}

		AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, backgroundType);

		if (broadcastPendingIntent == null) {
			PLog.error("TimeScheduler", "schedule(), pendingIntent == null");
			return false;
		}

		PLog.info("TimeScheduler", "alarmManager.setRepeating,triggerAtTime:" + triggerAtTime);
		// RTC uses wall-clock time and does not wake a sleeping device. triggerAtTime is a delay
		// from now, so 60000 fires about one minute after this call.
		alarmService.set(AlarmManager.RTC, System.currentTimeMillis() + triggerAtTime, broadcastPendingIntent);
		ret = true;

		return ret;

	}

	/**
	 * 取消已预约的广播
	 */
	public static boolean cancel(Context context, int backgroundType) {
		boolean ret = false;
		if (context == null) {
			PLog.error("TimeScheduler", "cancelSchedule(), context == null");
			return false;
		}
		AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent broadcastPendingIntent = getBroadcastPendingIntent(context, backgroundType);
		if (broadcastPendingIntent == null) {
			PLog.error("TimeScheduler", "cancelSchedule(), pendingIntent == null");

			return false;
		}
		// The alarm is matched by the PendingIntent's receiver class and request code, and both
		// come from backgroundType here.
		alarmService.cancel(broadcastPendingIntent);
		ret = true;

		return ret;
	}

	private static PendingIntent getBroadcastPendingIntent(Context context, int backgroundType) {
		PendingIntent broadcastPendingIntent = null;
		if (context == null) {
			PLog.error("TimeScheduler", "getBroadcastPendingIntent(), context == null");
			return null;
		}

		// Setting the class makes the intent explicit, so the broadcast is addressed to
		// TimeSchedulerReceiver alone.
		Intent scanCloudSchedulerIntent = new Intent();
		scanCloudSchedulerIntent.setClass(context, TimeSchedulerReceiver.class);
		Bundle bundle = new Bundle();
		// Extras do not take part in PendingIntent matching, so backgroundType is also used as the
		// request code to give each type its own PendingIntent.
		bundle.putInt("INTENT_KEY_BACKGROUND_TYPE", backgroundType);
		scanCloudSchedulerIntent.putExtras(bundle);
		// FLAG_CANCEL_CURRENT cancels the previously created PendingIntent, so only the most
		// recent schedule call for each backgroundType stays live.
		broadcastPendingIntent = PendingIntent.getBroadcast(context, backgroundType, scanCloudSchedulerIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		return broadcastPendingIntent;
	}

}
