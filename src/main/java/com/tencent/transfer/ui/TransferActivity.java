/*
 * A launch screen with no UI. On the first run after install it opens FirstGuideActivity, and
 * otherwise ChooseActivity, then finishes so back never returns here. The first-run flag lives in
 * the ConfigStore service that WsServiceContext returns for "WsConfigManager".
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.transfer.services.configsrv.ConfigKey;
import com.tencent.transfer.services.configsrv.ConfigStore;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

public class TransferActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.error("TransferActivity", "onCreate");
        if (isFirstRun()) {
            goToFirstGuide();
        } else {
            goToChooseActivity();
        }
    }

    /**
     * This is not read-only: a missing flag counts as first run, and the flag is then set to false
     * at once. A second call, even in the same session, returns false.
     */
    public boolean isFirstRun() {
        boolean result = true;
        ConfigStore configStore = (ConfigStore) WsServiceContext.getService("WsConfigManager");
        boolean first = configStore.getBoolean(ConfigKey.SOFT_FIRST_RUN_AFTER_INSTALL, true);
        if (first) {
            result = true;
            configStore.putBoolean(ConfigKey.SOFT_FIRST_RUN_AFTER_INSTALL, false);
        } else {
            result = false;
        }
        return result;
    }

    public void goToFirstGuide() {
        Intent intent = new Intent(this, FirstGuideActivity.class);
        startActivity(intent);
        PLog.error("TransferActivity", "finish");
        // Finishing right after the start keeps this router out of the back stack.
        finish();
    }

    public void goToChooseActivity() {
        Intent intent = new Intent(this, ChooseActivity.class);
        startActivity(intent);
        PLog.error("TransferActivity", "finish");
        finish();
    }
}
