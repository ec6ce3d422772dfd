package com.tencent.transfer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.services.configsrv.ConfigKey;
import com.tencent.transfer.services.configsrv.ConfigStore;
import com.tencent.wscl.wsframework.access.WsServiceContext;

/**
 * Start screen: starts the background process, waits for it on a worker thread (FirstRunnable),
 * then opens the first-run guide or the choose screen and finishes.
 */
public class FirstActivity extends Activity {

    volatile boolean backgroundStarted = false;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        LogicFactory.getBackgroundServiceLogic().attachBackground(getApplicationContext(),
                new FirstBackgroundObserver(this));
        new Thread(new FirstRunnable(this)).start();
    }

    /** Reads and clears the first-run flag, like TransferActivity.isFirstRun. */
    boolean isFirstRunAfterInstall() {
        ConfigStore configStore = (ConfigStore) WsServiceContext.getService("WsConfigManager");
        boolean first = configStore.getBoolean(ConfigKey.SOFT_FIRST_RUN_AFTER_INSTALL, true);
        if (first) {
            configStore.putBoolean(ConfigKey.SOFT_FIRST_RUN_AFTER_INSTALL, false);
        }
        return first;
    }

    /** On the first run after install, the last version's usage records are uploaded from the UI thread's queue. */
    void postToUiThread() {
        handler.post(new UploadLastVersionTask(this));
    }

    void gotoGuide() {
        startActivity(new Intent(this, FirstGuideActivity.class));
        finish();
    }

    void gotoChoose() {
        startActivity(new Intent(this, ChooseActivity.class));
        finish();
    }
}
