/*
 * Result card that inflates layout_transfer_result into itself and binds its icon, texts, progress
 * bar and detail icon. Each setter updates a single view, except that setProgress moves the bar
 * and its percent label together. setFinsh switches from the progress state to the finished state.
 * initViews runs from the constructor outside the layout editor, and every setter dereferences the
 * bound fields, so they all need it to have succeeded.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;

public class TransferResultLinearLayout extends LinearLayout{
	private Context context = null;
	private ImageView statusIcon;
	private TextView titleText;
	private TextView flowText;
	private TextView timeText;
	private ImageView backgroundImage;
	private ImageView lookDetailIcon;
	private ProgressBar progressBar;
	private TextView progressText;
	private LinearLayout flowTimeLayout;
	private LinearLayout progressLayout;
	
	public TransferResultLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!isInEditMode()) {
			this.initViews();
		}
	}
	
	/**
	 * Inflates the result layout and binds its views.
	 */
	private final void initViews() {
		try {
			// The layout is inflated without a root, then added at full width and wrapped height,
			// so the layout's own root params are not used.
			View contentView = LayoutInflater.from(context).inflate(R.layout.layout_transfer_result, null);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.addView(contentView, layoutParams);
			
			if (contentView != null) {
				statusIcon  = (ImageView) findViewById(R.id.ImageView_transfer_result_status_icon);
				titleText  = (TextView) findViewById(R.id.textview_transfer_result_tittle);
				flowText = (TextView)findViewById(R.id.textview_transfer_result__flow);
				timeText = (TextView) findViewById(R.id.textview_transfer_result_time);
				progressBar = (ProgressBar) findViewById(R.id.progressbar_transfer_result_import);
				progressText = (TextView) findViewById(R.id.progressbar_transfer_result_text);
				lookDetailIcon = (ImageView) findViewById(R.id.ImageView_transfer_result_LookDetail);
				backgroundImage = (ImageView) findViewById(R.id.Imageview_transfer_result_bg);
				flowTimeLayout = (LinearLayout)findViewById(R.id.linearLayout_flow_time);
				progressLayout = (LinearLayout)findViewById(R.id.linearlayout_progress);
			}
		} catch (Exception e) {
			// Failures are only logged, so fields not yet bound stay null.
			PLog.error("TransferResultLinearLayout", "initUI:" + e.toString());
		}
	}

	public void setTittle(String tittle){
		this.titleText.setText(tittle);
	}
	
	public void setFlow(String flow){
		this.flowText.setText(flow);
	}
	
	public void setTime(String time){
		this.timeText.setText(time);
	}
	
	public void setImageViewIcon(int resID){
		this.statusIcon.setImageResource(resID);
	}
	
	public void setImageViewBg(int resID){
		this.backgroundImage.setImageResource(resID);
	}
	
	public void setProgress(int progress){
		this.progressBar.setProgress(progress);
		// For example, progress 45 sets the bar to 45 and the label to "45%"; the label shows the
		// raw value whatever the bar's maximum is.
		this.progressText.setText(progress + "%");
	}
	
	public void setFinsh(){
		// Shows the ok icon, reveals the flow/time row and the detail icon, and hides the progress
		// row; the title and progress values are left as they were.
		this.setImageViewIcon(R.drawable.ok_s);
		this.flowTimeLayout.setVisibility(View.VISIBLE);
		this.progressLayout.setVisibility(View.GONE);
		this.lookDetailIcon.setVisibility(View.VISIBLE);
		
	}
}
