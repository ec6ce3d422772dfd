package com.tencent.transfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * A static guide page with a download-help button. It has no data to read, so initData and
 * loadData do nothing.
 */
public class ServerGuideActivity extends TBaseTopbarActivity {

	private final View.OnClickListener clickListener = new ServerGuideClickListener(this);
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_server_guide);
		Button download = (Button)this.findViewById(R.id.server_download_help);
		download.setOnClickListener(clickListener);
		
		initTopbar(R.id.server_guide_top_bar, R.string.use_title);
		
		RelativeLayout guideLayout = (RelativeLayout)this.findViewById(R.id.server_guide_layout);
		guideLayout.setBackgroundColor(this.getResources().getColor(R.color.pack_backgroud));
	}

	@Override
	protected void loadData() {
		
	}

}
