package com.tencent.transfer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Runs initData, then initView, then loadData 300 ms later on the main thread.
 */
public abstract class TBaseActivity extends Activity {

    protected abstract void initData();

    protected abstract void loadData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, which subclasses call in initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
        initView();

        // Data is loaded shortly after the view has been set up
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        }, 300);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved
    }


}
