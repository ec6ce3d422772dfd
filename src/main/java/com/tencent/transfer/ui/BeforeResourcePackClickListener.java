/*
 * Handles the two buttons of the pack-prepare screen. The top-left button closes the screen. The
 * bottom confirm button opens CodeCaptureActivity and then closes this screen, so back from the
 * scanner does not return here.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * 打包页面事件监听
 */
class BeforeResourcePackClickListener implements View.OnClickListener
{
	final BeforeResourcePackActivity activity;

	BeforeResourcePackClickListener(BeforeResourcePackActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 按钮事件响应
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.custom_topbar_btn_left: // 顶部返回按钮
				activity.finish();
				break;
			case R.id.before_resource_pack_button: // 底部确认按钮
				Intent intent = new Intent(activity, CodeCaptureActivity.class);
				activity.startActivity(intent);
				// 做扫码功能
				activity.finish();
				break;
		}
	}

}
