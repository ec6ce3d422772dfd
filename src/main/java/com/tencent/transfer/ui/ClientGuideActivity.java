/*
 * Guide screen with a top bar, a help button handled by ClientGuideClickListener and a tinted
 * background; it has no data, so initData and loadData are empty.
 */
package com.tencent.transfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * 获得旧手机，下载引导
 */
public class ClientGuideActivity extends TBaseTopbarActivity {

    
    @Override
    protected void initData() {
    }
    
    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_client_guide);
        initTopbar(R.id.client_guide_top_bar, R.string.use_title);
        Button button = (Button) findViewById(R.id.client_download_help);
        button.setOnClickListener(helpClickListener);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.client_guide_layout);
        rl.setBackgroundColor(this.getResources().getColor(R.color.pack_backgroud));
    }
    
   

    @Override
    protected void loadData() {
    }
    

   
    /**
     * Assigned at construction, before any lifecycle hook, so the listener already exists when
     * initView wires the button.
     */
    private final View.OnClickListener helpClickListener = new ClientGuideClickListener(this);

}
