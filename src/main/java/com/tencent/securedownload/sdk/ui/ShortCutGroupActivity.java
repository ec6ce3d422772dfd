package com.tencent.securedownload.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.securedownload.sdk.core.ServerCmdClient;
import com.tencent.securedownload.sdk.model.TaskInfo;

/**
 * The page of a group shortcut: reports that it was opened for the app the shortcut names, and
 * closes on its button. The single-app shortcut page extends it for its reporter.
 */
public class ShortCutGroupActivity extends Activity {

    ServerCmdClient reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != ShortCutGroupActivity.class) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new CloseClickListener(this));
        root.addView(close);
        setContentView(root);
        TaskInfo task = new TaskInfo();
        task.action = "CLIENT_OPEN_SHORTCUT";
        task.packageName = getIntent().getStringExtra("packagename");
        new Thread(new ReportRunnable(this, task)).start();
    }
}
