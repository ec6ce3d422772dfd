/*
 * Shows the screen before a backup starts: a top bar with a back button and one action button,
 * both handled by the same click listener, plus a background image pushed down by top padding
 * close to the screen height.
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.TopBar;

/**
 * 备份准备页面
 */
public class BeforeResourcePackActivity extends Activity {
    
    protected View.OnClickListener clickListener = new BeforeResourcePackClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_resource_pack);
        TopBar topBar = (TopBar) findViewById(R.id.before_resource_pack_topbar);
        topBar.setTitleTextId(R.string.before_resource_pack_title,
                R.color.white);
        topBar.setLeftButton(true, clickListener, R.drawable.bg_btn_back_white);

        findViewById(R.id.before_resource_pack_button).setOnClickListener(clickListener);

        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        int height = metric.heightPixels;   // 屏幕高度像素    
         
         ImageView v = (ImageView) findViewById(R.id.bg_image1);
         // Top padding is the screen height minus 25 px on screens at most 430 px tall, else minus
         // 50 px; e.g. an 800 px screen gives 750 px and a 400 px screen gives 375 px.
         if (height <= 430) {
                v.setPadding(0, height-25, 0, 0);
            } else {
                v.setPadding(0, height-50, 0, 0);
            }
    }
}
