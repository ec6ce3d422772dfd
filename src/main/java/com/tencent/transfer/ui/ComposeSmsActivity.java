/*
 * Screen without UI: where default-SMS switching is supported it restores the default SMS app,
 * otherwise it opens FirstActivity with CLEAR_TOP, and it finishes at once in both cases.
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.transfer.tool.SmsDefaultHelper;
import com.tencent.transfer.tool.DefaultSmsChecker;

public class ComposeSmsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DefaultSmsChecker.isDefaultSmsSupported(this)) {
            SmsDefaultHelper mSmsDefaultHelper = new SmsDefaultHelper(this);
            mSmsDefaultHelper.restoreDefault();
        }else{
            Intent i = new Intent(this, FirstActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        finish();
    }
}
